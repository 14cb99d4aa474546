/*
 * Records a resolution job for a contest: its own id, the contest id and when resolution starts,
 * built through a Builder that copies its values through the setters.
 */
package com.braredor.herald.application.model;

import org.joda.time.DateTime;

public class ContestResolutionJob {
	/**
	 * id and contestId are primitive longs, so an unset value reads as 0, while an unset
	 * resolutionStartTime stays null.
	 */
	private long id;
	private long contestId;
	private DateTime resolutionStartTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getContestId() {
		return contestId;
	}

	public void setContestId(long contestId) {
		this.contestId = contestId;
	}

	public DateTime getResolutionStartTime() {
		return resolutionStartTime;
	}

	public void setResolutionStartTime(DateTime resolutionStartTime) {
		this.resolutionStartTime = resolutionStartTime;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private long id;
		private long contestId;
		private DateTime resolutionStartTime;

		private Builder() {
		}

		public Builder withId(long id) {
			this.id = id;
			return this;
		}

		public Builder withContestId(long contestId) {
			this.contestId = contestId;
			return this;
		}

		public Builder withResolutionStartTime(DateTime resolutionStartTime) {
			this.resolutionStartTime = resolutionStartTime;
			return this;
		}

		/**
		 * Each call makes a separate job object, so reusing the builder after changing one value
		 * yields two independent jobs.
		 */
		public ContestResolutionJob build() {
			ContestResolutionJob contestResolutionJob = new ContestResolutionJob();
			contestResolutionJob.setId(id);
			contestResolutionJob.setContestId(contestId);
			contestResolutionJob.setResolutionStartTime(resolutionStartTime);
			return contestResolutionJob;
		}
	}
}
