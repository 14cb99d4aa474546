/*
 * Holds one prize entry for a contest: an optional rank range, an optional number of prize points
 * and an optional related contest id. The Builder gathers values, and build copies them into a new
 * ContestPrize through the setters; nothing checks the range or the points.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

public class ContestPrize {
	/**
	 * Primitive long, so a Builder that never calls withContestId produces 0 here rather than
	 * null.
	 */
	private long contestId;
	/**
	 * minRank and maxRank are stored independently; nothing here requires that minRank not exceed
	 * maxRank, or that both be present together.
	 */
	private Optional<Long> minRank;
	private Optional<Long> maxRank;
	private Optional<Long> prizePoints;
	private Optional<Long> prizePointsContestId;

	public long getContestId() {
		return contestId;
	}

	public void setContestId(long contestId) {
		this.contestId = contestId;
	}

	public Optional<Long> getMinRank() {
		return minRank;
	}

	public void setMinRank(Optional<Long> minRank) {
		this.minRank = minRank;
	}

	public Optional<Long> getMaxRank() {
		return maxRank;
	}

	public void setMaxRank(Optional<Long> maxRank) {
		this.maxRank = maxRank;
	}

	public Optional<Long> getPrizePoints() {
		return prizePoints;
	}

	public void setPrizePoints(Optional<Long> prizePoints) {
		this.prizePoints = prizePoints;
	}

	public Optional<Long> getPrizePointsContestId() {
		return prizePointsContestId;
	}

	public void setPrizePointsContestId(Optional<Long> prizePointsContestId) {
		this.prizePointsContestId = prizePointsContestId;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private long contestId;
		private Optional<Long> minRank;
		private Optional<Long> maxRank;
		private Optional<Long> prizePoints;
		private Optional<Long> prizePointsContestId;

		private Builder() {
		}

		public Builder withContestId(long contestId) {
			this.contestId = contestId;
			return this;
		}

		public Builder withMinRank(Optional<Long> minRank) {
			this.minRank = minRank;
			return this;
		}

		public Builder withMaxRank(Optional<Long> maxRank) {
			this.maxRank = maxRank;
			return this;
		}

		public Builder withPrizePoints(Optional<Long> prizePoints) {
			this.prizePoints = prizePoints;
			return this;
		}

		public Builder withPrizePointsContestId(
				Optional<Long> prizePointsContestId) {
			this.prizePointsContestId = prizePointsContestId;
			return this;
		}

		/**
		 * The four Optional fields are null in the result when their with method was not called,
		 * so absent and null are distinct states a reader may meet.
		 */
		public ContestPrize build() {
			ContestPrize contestPrize = new ContestPrize();
			
			contestPrize.setContestId(contestId);
			contestPrize.setMinRank(minRank);
			contestPrize.setMaxRank(maxRank);
			contestPrize.setPrizePoints(prizePoints);
			contestPrize.setPrizePointsContestId(prizePointsContestId);
			
			return contestPrize;
		}
	}
}
