/*
 * Plain data holder for a contest's transaction fee figures: ids for the contest, its creator, a
 * braredor, the creator's point pool and a main contest, plus a fee percentage, a fee amount and a
 * previous fee amount. It has no builder and no constructor of its own, so instances are filled
 * through setters after the implicit no-argument constructor.
 */
package com.braredor.herald.application.model;

import java.math.BigDecimal;

public class ContestTransactionFeeData {
	private Long contestId;
	private boolean isMainContest;
	private Long contestCreaterId;
	private Long braredorId;
	/**
	 * Nothing in this class computes transactionFee from this percentage; the two are set and read
	 * separately.
	 */
	private BigDecimal transactionFeePerc;
	private Long transactionFee;
	private Long prevTransactionFee;
	private Long contestCreaterPointPoolId;
	private Long mainContestId;

	public Long getContestId() {
		return contestId;
	}

	public void setContestId(Long contestId) {
		this.contestId = contestId;
	}

	/**
	 * Named isMainContest and setMainContest, so bean-style tools see the property as mainContest;
	 * an unset flag is false.
	 */
	public boolean isMainContest() {
		return isMainContest;
	}

	public void setMainContest(boolean isMainContest) {
		this.isMainContest = isMainContest;
	}

	public Long getContestCreaterId() {
		return contestCreaterId;
	}

	public void setContestCreaterId(Long contestCreaterId) {
		this.contestCreaterId = contestCreaterId;
	}

	public Long getBraredorId() {
		return braredorId;
	}

	public void setBraredorId(Long braredorId) {
		this.braredorId = braredorId;
	}

	public BigDecimal getTransactionFeePerc() {
		return transactionFeePerc;
	}

	public void setTransactionFeePerc(BigDecimal transactionFeePerc) {
		this.transactionFeePerc = transactionFeePerc;
	}

	public Long getTransactionFee() {
		return transactionFee;
	}

	public void setTransactionFee(Long transactionFee) {
		this.transactionFee = transactionFee;
	}

	public Long getPrevTransactionFee() {
		return prevTransactionFee;
	}

	public void setPrevTransactionFee(Long prevTransactionFee) {
		this.prevTransactionFee = prevTransactionFee;
	}

	public Long getContestCreaterPointPoolId() {
		return contestCreaterPointPoolId;
	}

	public void setContestCreaterPointPoolId(Long contestCreaterPointPoolId) {
		this.contestCreaterPointPoolId = contestCreaterPointPoolId;
	}

	public Long getMainContestId() {
		return mainContestId;
	}

	public void setMainContestId(Long mainContestId) {
		this.mainContestId = mainContestId;
	}
}
