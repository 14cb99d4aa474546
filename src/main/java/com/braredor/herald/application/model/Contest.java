/*
 * Holds a contest's id and an optional id for net winnings, and offers a Builder that fills a
 * fresh instance through the public setters. Any field left unset is null, including the Optional
 * one, which is then null rather than absent.
 */
package com.braredor.herald.application.model;

import com.google.common.base.Optional;

public class Contest {
	private Long id;
	private Optional<Long> netWinningAwardedContestId;
	
	public Contest() {
	}
	
	public Contest(Long id) {
		this.id = id;
	}
	
	public static Contest.Builder builder() {
		return new Builder();
	}
	
	public Long getId() {
		return id;
	}

	public Optional<Long> getNetWinningAwardedContestId() {
		return netWinningAwardedContestId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNetWinningAwardedContestId(
			Optional<Long> netWinningAwardedContestId) {
		this.netWinningAwardedContestId = netWinningAwardedContestId;
	}

	/**
	 * Each build call creates a new Contest from the builder's current values, so one builder can
	 * yield several instances.
	 */
	public static class Builder { 
		private Long id;
		private Optional<Long> netWinningsAwardedContestId;
		
		private Builder() {
		}
		
		public Builder withId( Long id ) {
			this.id = id;
			return this;
		}
		
		public Builder withNetWinningsAwardedContestId( Optional<Long> netWinningsAwardedContestId ) {
			this.netWinningsAwardedContestId = netWinningsAwardedContestId;
			return this;
		}
		
		public Contest build() {
			Contest contest = new Contest();
			contest.setId( id );
			contest.setNetWinningAwardedContestId( netWinningsAwardedContestId );
			return contest;
		}
	}
}
