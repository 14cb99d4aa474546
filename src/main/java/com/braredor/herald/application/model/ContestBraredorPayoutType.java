/*
 * Carries four Long ids that tie a contest and a braredor to a payout type and a config payout
 * type, and does nothing beyond storing them. Instances come from the four-argument constructor,
 * from the no-argument constructor plus setters, or from the Builder, whose build copies each
 * value through the setters into a new object.
 */
package com.braredor.herald.application.model;

public class ContestBraredorPayoutType {
	private Long contestId;
	private Long braredorId;
	private Long payoutTypeId;
	private Long configPayoutTypeId;
	
	public ContestBraredorPayoutType() {
	}
	
	/**
	 * Takes the ids in the order contest, braredor, payout type, config payout type; all are Long,
	 * so a swapped pair still compiles.
	 */
	public ContestBraredorPayoutType(Long contestId, Long braredorId,
			Long payoutTypeId, Long configPayoutTypeId) {
		super();
		this.contestId = contestId;
		this.braredorId = braredorId;
		this.payoutTypeId = payoutTypeId;
		this.configPayoutTypeId = configPayoutTypeId;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Long getContestId() {
		return contestId;
	}

	public Long getBraredorId() {
		return braredorId;
	}

	public Long getPayoutTypeId() {
		return payoutTypeId;
	}

	public Long getConfigPayoutTypeId() {
		return configPayoutTypeId;
	}

	public void setContestId(Long contestId) {
		this.contestId = contestId;
	}

	public void setBraredorId(Long braredorId) {
		this.braredorId = braredorId;
	}

	public void setPayoutTypeId(Long payoutTypeId) {
		this.payoutTypeId = payoutTypeId;
	}

	public void setConfigPayoutTypeId(Long configPayoutTypeId) {
		this.configPayoutTypeId = configPayoutTypeId;
	}

	/**
	 * Fields never given a with call stay null in the built object, since nothing here supplies
	 * defaults or checks for missing ids.
	 */
	public static class Builder {
		private Long contestId;
		private Long braredorId;
		private Long payoutTypeId;
		private Long configPayoutTypeId;
		
		private Builder() {
		}
		
		public Builder withContestId( Long contestId ) {
			this.contestId = contestId;
			return this;
		}
		
		public Builder withBraredorId( Long braredorId ) {
			this.braredorId = braredorId;
			return this;
		}
		
		public Builder withPayoutTypeId( Long payoutTypeId ) {
			this.payoutTypeId = payoutTypeId;
			return this;
		}
		
		public Builder withConfigPayoutTypeId( Long configPayoutTypeId ) {
			this.configPayoutTypeId = configPayoutTypeId;
			return this;
		}
		
		public ContestBraredorPayoutType build() {
			ContestBraredorPayoutType contestBraredorPayoutType = new ContestBraredorPayoutType();
			contestBraredorPayoutType.setContestId( contestId );
			contestBraredorPayoutType.setBraredorId( braredorId );
			contestBraredorPayoutType.setPayoutTypeId( payoutTypeId );
			contestBraredorPayoutType.setConfigPayoutTypeId( configPayoutTypeId );
			return contestBraredorPayoutType;
		}
	}
}
