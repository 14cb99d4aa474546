/*
 * Holds one braredor's bet on one answer option of a contest, with running bet totals for that
 * answer and for the others, and two numerator/denominator pairs, current and initial. Unlike the
 * other models it has no separate Builder: each with method sets a field on this same object and
 * returns it. A chain therefore mutates one instance, which setters can still change afterwards.
 */
package com.braredor.herald.application.model;

public class DynamicOddsBraredorModel {
	/**
	 * Two long keys are stored as given alongside contestId and braredorId; nothing here links
	 * their values to those ids.
	 */
	private long contestBraredorKey;
	private long contestBraredorAnswerKey;
	private long contestId;
	private long braredorId;
	private long answerOptionId;
	/**
	 * Totals are int, so they wrap past Integer.MAX_VALUE rather than fail, and nothing here
	 * rejects negative amounts.
	 */
	private int currentAnsTotalBet;	
	private int otherAnsTotalBet;
	/**
	 * No with method sets this; use setBraredorTotalBetAmt. It is stored rather than summed from the
	 * two answer totals, so the three can disagree.
	 */
	private int braredorTotalBetAmt;
	/**
	 * Each pair is kept as two separate ints and never reduced; for example, numerator 6 with
	 * denominator 4 is stored as is, not as 3 and 2.
	 */
	private int numerator; 
	/**
	 * An unset denominator reads as 0, because every field defaults to zero and no call is
	 * required before reading.
	 */
	private int denominator; 
	/**
	 * The initial pair is set independently of numerator and denominator; changing the current
	 * pair never touches it.
	 */
	private int initialNumerator; 
	private int initialDenominator;
	
	/**
	 * Setters and with methods write the same fields, so a later setter overrides a value given in
	 * the chain.
	 */
	public DynamicOddsBraredorModel withContestBraredorKey(long contestBraredorKey) {
		this.contestBraredorKey = contestBraredorKey;
		return this;
	}

	public DynamicOddsBraredorModel withContestBraredorAnswerKey(long contestBraredorAnswerKey) {
		this.contestBraredorAnswerKey = contestBraredorAnswerKey;
		return this;
	}

	public DynamicOddsBraredorModel withContestId(long contestId) {
		this.contestId = contestId;
		return this;
	}

	public DynamicOddsBraredorModel withBraredorId(long braredorId) {
		this.braredorId = braredorId;
		return this;
	}
	
	public DynamicOddsBraredorModel withAnswerOptionId(long answerOptionId) {
		this.answerOptionId = answerOptionId;
		return this;
	}
	
	public DynamicOddsBraredorModel withCurrentAnsTotalBet(int currentAnsTotalBet) {
		this.currentAnsTotalBet = currentAnsTotalBet;
		return this;
	}
	
	public DynamicOddsBraredorModel withOtherAnsTotalBet(int otherAnsTotalBet) {
		this.otherAnsTotalBet = otherAnsTotalBet;
		return this;
	}
	
	public DynamicOddsBraredorModel withNumerator(int numerator) {
		this.numerator = numerator;
		return this;
	}
	
	public DynamicOddsBraredorModel withDenominator(int  denominator) {
		this.denominator = denominator;
		return this;
	}
	
	public DynamicOddsBraredorModel withInitialNumerator( int initialNumerator ) {
		this.initialNumerator = initialNumerator;
		return this;
	}
	
	public DynamicOddsBraredorModel withInitialDenominator( int  initialDenominator ) {
		this.initialDenominator = initialDenominator;
		return this;
	}	
	
	public long getContestBraredorKey() {
		return contestBraredorKey;
	}

	public long getContestBraredorAnswerKey() {
		return contestBraredorAnswerKey;
	}

	public long getContestId() {
		return contestId;
	}

	public long getBraredorId() {
		return braredorId;
	}

	public long getAnswerOptionId() {
		return answerOptionId;
	}

	public int getCurrentAnsTotalBet() {
		return currentAnsTotalBet;
	}
	
	public int getOtherAnsTotalBet() {
		return otherAnsTotalBet;
	}

	public int getBraredorTotalBetAmt() {
		return braredorTotalBetAmt;
	}
	
	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public int getInitialNumerator() {
		return initialNumerator;
	}

	public int getInitialDenominator() {
		return initialDenominator;
	}
	
	public void setContestBraredorKey(long contestBraredorKey) {
		this.contestBraredorKey = contestBraredorKey;
	}

	public void setContestBraredorAnswerKey(long contestBraredorAnswerKey) {
		this.contestBraredorAnswerKey = contestBraredorAnswerKey;
	}

	public void setContestId(long contestId) {
		this.contestId = contestId;
	}

	public void setBraredorId(long braredorId) {
		this.braredorId = braredorId;
	}

	public void setAnswerOptionId(long answerOptionId) {
		this.answerOptionId = answerOptionId;
	}

	public void setCurrentAnsTotalBet(int currentAnsTotalBet) {
		this.currentAnsTotalBet = currentAnsTotalBet;
	}
	
	public void setOtherAnsTotalBet(int otherAnsTotalBet) {
		this.otherAnsTotalBet = otherAnsTotalBet;
	}

	public void setBraredorTotalBetAmt(int braredorTotalBetAmt) {
		this.braredorTotalBetAmt = braredorTotalBetAmt;
	}
	
	public void setNumerator(int numerator) {
		this.numerator = numerator;
	}

	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}

	public void setInitialNumerator(int initialNumerator) {
		this.initialNumerator = initialNumerator;
	}

	public void setInitialDenominator(int initialDenominator) {
		this.initialDenominator = initialDenominator;
	}
}
