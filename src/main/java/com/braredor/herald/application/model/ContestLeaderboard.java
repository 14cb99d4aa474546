/*
 * Describes a contest leaderboard with an id, a contest id, a current version and optional start
 * and finish times. getNewLeaderboard copies every field into a new instance through the Builder
 * and changes only the version, leaving the input untouched.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

import org.joda.time.DateTime;

public class ContestLeaderboard {
	private Long id;
	private Long contestId;
	/**
	 * Boxed, so it may be null; getNewLeaderboard unboxes it and throws NullPointerException in
	 * that case.
	 */
	private Integer currentVersion;
	private Optional<DateTime> startTime;
	private Optional<DateTime> finishTime;

	public ContestLeaderboard() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getContestId() {
		return contestId;
	}

	public void setContestId(Long contestId) {
		this.contestId = contestId;
	}

	public Integer getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(Integer currentVersion) {
		this.currentVersion = currentVersion;
	}

	public Optional<DateTime> getStartTime() {
		return startTime;
	}

	public void setStartTime(Optional<DateTime> startTime) {
		this.startTime = startTime;
	}

	public Optional<DateTime> getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Optional<DateTime> finishTime) {
		this.finishTime = finishTime;
	}
	
	/**
	 * The returned leaderboard shares the input's Optional objects for start and finish time
	 * rather than holding new ones.
	 */
	public static ContestLeaderboard getNewLeaderboard(ContestLeaderboard leaderboard) {
		/*
		 * Switches between version 1 and version 2.
		 */
		int newVersion = 3 - leaderboard.getCurrentVersion();
		
		// Subtracting from 3 maps 1 to 2 and 2 to 1; no other value is clamped, so 0 becomes 3 and
		// 5 becomes -2.
		return ContestLeaderboard.builder()
				                 .withId(leaderboard.getId())
								 .withContestId(leaderboard.getContestId())
								 .withCurrentVersion(newVersion)
								 .withStartTime(leaderboard.getStartTime())
								 .withFinishTime(leaderboard.getFinishTime())
								 .build();
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private Long id;
		private Long contestId;
		private Integer currentVersion;
		private Optional<DateTime> startTime;
		private Optional<DateTime> finishTime;

		private Builder() {
		}

		public Builder withId(Long id) {
			this.id = id;
			return this;
		}

		public Builder withContestId(Long contestId) {
			this.contestId = contestId;
			return this;
		}

		public Builder withCurrentVersion(Integer currentVersion) {
			this.currentVersion = currentVersion;
			return this;
		}
		
		public Builder withStartTime(Optional<DateTime> startTime) {
			this.startTime = startTime;
			return this;
		}
		
		public Builder withFinishTime(Optional<DateTime> finishTime) {
			this.finishTime = finishTime;
			return this;
		}
		
		/**
		 * Unset Optional fields are null in the result, not absent, so callers reading start or
		 * finish time must expect either.
		 */
		public ContestLeaderboard build() {
			ContestLeaderboard contestLeaderboard = new ContestLeaderboard();
			
			contestLeaderboard.setId(id);
			contestLeaderboard.setContestId(contestId);
			contestLeaderboard.setCurrentVersion(currentVersion);	
			contestLeaderboard.setStartTime(startTime);
			contestLeaderboard.setFinishTime(finishTime);
			
			return contestLeaderboard;
		}
	}
}
