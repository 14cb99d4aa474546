/*
 * Holds one user's answer record for a dynamic-odds payout, with 24 private fields in four groups:
 * ids and keys, stake and odds values, display names, and per-answer and per-braredor amounts. A
 * caller creates one through builder(), chains with* calls and finishes with build(), which passes
 * every builder field through the matching setter. Later steps can read and overwrite any field
 * through the getters and setters. Values on a built object are independent of the builder, since
 * all fields are primitives or immutable Strings.
 */
package com.braredor.herald.application.model;

/**
 * One user's answer on a braredor, with the stake, the odds and the amounts worked out during a
 * dynamic-odds payout. Fields are plain mutable values with no validation, and setters and the
 * builder store whatever they are given.
 */
public class DynamicOddsUserBraredorAnswerOption {
    /**
     * Eight long identifiers; unset ones read as 0, so a 0 here may mean the value was never
     * supplied rather than a real id of 0.
     */
    private long contestBraredorKey;
    private long contestBraredorAnswerKey;
    private long userId;
    private long contestId;
    private long braredorId;
    private long answerOptionId;
    private long pointPoolId;
    private long userBraredorId;
    
    /**
     * Kept apart from the answer and braredor ids above; defaults to 0 like them when
     * withOutcomeId is not called on the builder.
     */
    private long outcomeId;
    
    /**
     * Stake and earnings are whole long values while oddsPerc is a double; the class applies no
     * rule linking the three, so earnings are whatever a caller computed and stored.
     */
    private long netPointsEarned;
    private long pointsRisked;
    private double oddsPerc;

    /**
     * The odds as an int fraction kept beside oddsPerc; the class does not keep the two in step,
     * so updating one leaves the other as it was.
     */
    private int numerator;
    private int denominator;

    /**
     * Both names are null until set, since neither the class nor the builder gives them a default.
     */
    private String name;
    private String userBraredorOutcomeName;
    
    /**
     * Int totals, unlike the long stake fields and the Long totals held in
     * DynamicOddsPayoutCalculationsParms, so each holds at most 2,147,483,647; storing a long
     * total here needs a narrowing cast by the caller.
     */
    private int answerWiseTotalBetAmt;
    private int braredorWiseTotalBetAmt;
    /**
     * Win amounts are doubles and can carry fractions such as 12.5, whereas the refund and fee
     * below are whole longs.
     */
    private double directWinAmt;
    private double answiseDirectTotalWinAmt;
    private double finalWinAmt;
    private double ansWiseTotalFinalWinAmt;
    /**
     * The 0l initialiser matches the default for long, so refundAmt reads 0 for a plain new
     * instance and for a built one unless withRefundAmt was called.
     */
    private long refundAmt= 0l;
    private long transactionFee;
    
	/**
	 * Returns a fresh Builder on each call, so builders are never shared between callers of this
	 * method.
	 */
	public static Builder builder() {
        return new Builder();
    }


    /**
     * Getters return the stored value directly; numeric ones read 0 or 0.0 and the String ones
     * null when nothing was set.
     */
    public long getContestBraredorKey() {
		return contestBraredorKey;
	}

	public long getContestBraredorAnswerKey() {
		return contestBraredorAnswerKey;
	}

	public long getUserId() {
		return userId;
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

	public long getPointPoolId() {
		return pointPoolId;
	}

	public long getUserBraredorId() {
		return userBraredorId;
	}

	public long getOutcomeId() {
		return outcomeId;
	}

	public long getNetPointsEarned() {
		return netPointsEarned;
	}

	public long getPointsRisked() {
		return pointsRisked;
	}

	/**
	 * No scale or range is enforced on this value, so its meaning depends entirely on what the
	 * caller stored.
	 */
	public double getOddsPerc() {
		return oddsPerc;
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public String getName() {
		return name;
	}

	public String getUserBraredorOutcomeName() {
		return userBraredorOutcomeName;
	}

	public int getAnswerWiseTotalBetAmt() {
		return answerWiseTotalBetAmt;
	}

	public int getBraredorWiseTotalBetAmt() {
		return braredorWiseTotalBetAmt;
	}

	public double getDirectWinAmt() {
		return directWinAmt;
	}

	public double getAnswiseDirectTotalWinAmt() {
		return answiseDirectTotalWinAmt;
	}

	public double getFinalWinAmt() {
		return finalWinAmt;
	}

	/**
	 * Per-answer totals like this one sit on each user's record separately, so records for the
	 * same answer each carry their own copy and differ if only one is updated.
	 */
	public double getAnsWiseTotalFinalWinAmt() {
		return ansWiseTotalFinalWinAmt;
	}

	public long getRefundAmt() {
		return refundAmt;
	}

	/**
	 * Kept separately from refundAmt; nothing in this class subtracts it from any win amount.
	 */
	public long getTransactionFee() {
		return transactionFee;
	}

	/**
	 * Setters store the argument as given and can be called at any time, including after build(),
	 * so later steps can overwrite values the builder put in.
	 */
	public void setContestBraredorKey(long contestBraredorKey) {
		this.contestBraredorKey = contestBraredorKey;
	}

	public void setContestBraredorAnswerKey(long contestBraredorAnswerKey) {
		this.contestBraredorAnswerKey = contestBraredorAnswerKey;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public void setPointPoolId(long pointPoolId) {
		this.pointPoolId = pointPoolId;
	}

	public void setUserBraredorId(long userBraredorId) {
		this.userBraredorId = userBraredorId;
	}

	public void setOutcomeId(long outcomeId) {
		this.outcomeId = outcomeId;
	}

	public void setNetPointsEarned(long netPointsEarned) {
		this.netPointsEarned = netPointsEarned;
	}

	public void setPointsRisked(long pointsRisked) {
		this.pointsRisked = pointsRisked;
	}

	public void setOddsPerc(double oddsPerc) {
		this.oddsPerc = oddsPerc;
	}

	public void setNumerator(int numerator) {
		this.numerator = numerator;
	}

	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserBraredorOutcomeName(String userBraredorOutcomeName) {
		this.userBraredorOutcomeName = userBraredorOutcomeName;
	}

	public void setAnswerWiseTotalBetAmt(int answerWiseTotalBetAmt) {
		this.answerWiseTotalBetAmt = answerWiseTotalBetAmt;
	}

	public void setBraredorWiseTotalBetAmt(int braredorWiseTotalBetAmt) {
		this.braredorWiseTotalBetAmt = braredorWiseTotalBetAmt;
	}

	public void setDirectWinAmt(double directWinAmt) {
		this.directWinAmt = directWinAmt;
	}

	public void setAnswiseDirectTotalWinAmt(double answiseDirectTotalWinAmt) {
		this.answiseDirectTotalWinAmt = answiseDirectTotalWinAmt;
	}

	public void setFinalWinAmt(double finalWinAmt) {
		this.finalWinAmt = finalWinAmt;
	}

	public void setAnsWiseTotalFinalWinAmt(double ansWiseTotalFinalWinAmt) {
		this.ansWiseTotalFinalWinAmt = ansWiseTotalFinalWinAmt;
	}

	public void setRefundAmt(long refundAmt) {
		this.refundAmt = refundAmt;
	}

	public void setTransactionFee(long transactionFee) {
		this.transactionFee = transactionFee;
	}


	/**
	 * Holds a pending copy of every field with the same types; its private constructor means
	 * instances come only from DynamicOddsUserBraredorAnswerOption.builder().
	 */
	public static class Builder {
        private long contestBraredorKey;
        private long contestBraredorAnswerKey;
        private long userId;
        private long contestId;
        private long braredorId;
        private long answerOptionId;
        private long pointPoolId;
        private long userBraredorId;
        private long outcomeId;
        private long netPointsEarned;
        private long pointsRisked;
        private double oddsPerc;
        private int numerator;
        private int denominator;
        private String name;
        private String userBraredorOutcomeName;
        private int answerWiseTotalBetAmt;
        private int braredorWiseTotalBetAmt;
        private double directWinAmt;
        private double answiseDirectTotalWinAmt;
        private double finalWinAmt;
        private double ansWiseTotalFinalWinAmt;
        /**
         * No initialiser here, yet it still starts at 0 like the class field, so both construction
         * routes give the same refund default.
         */
        private long refundAmt;
        private long transactionFee;
        
        private Builder() {}
        
        /**
         * Each with* method assigns one pending value and returns this builder so calls can chain;
         * repeating a call overwrites the earlier value.
         */
        public Builder withContestBraredorKey(long contestBraredorKey) {
            this.contestBraredorKey = contestBraredorKey;
            return this;
        }

        public Builder withContestBraredorAnswerKey(long contestBraredorAnswerKey) {
            this.contestBraredorAnswerKey = contestBraredorAnswerKey;
            return this;
        }

        public Builder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder withContestId(long contestId) {
            this.contestId = contestId;
            return this;
        }

        public Builder withBraredorId(long braredorId) {
            this.braredorId = braredorId;
            return this;
        }

        public Builder withAnswerOptionId(long answerOptionId) {
            this.answerOptionId = answerOptionId;
            return this;
        }

        public Builder withPointPoolId(long pointPoolId) {
            this.pointPoolId = pointPoolId;
            return this;
        }

        public Builder withUserBraredorId(long userBraredorId) {
            this.userBraredorId = userBraredorId;
            return this;
        }

        public Builder withOutcomeId(long outcomeId) {
            this.outcomeId = outcomeId;
            return this;
        }

        public Builder withNetPointsEarned(long netPointsEarned) {
            this.netPointsEarned = netPointsEarned;
            return this;
        }

        public Builder withPointsRisked(long pointsRisked) {
            this.pointsRisked = pointsRisked;
            return this;
        }

        public Builder withOddsPerc(double oddsPerc) {
            this.oddsPerc = oddsPerc;
            return this;
        }

        public Builder withNumerator(int numerator) {
            this.numerator = numerator;
            return this;
        }

        public Builder withDenominator(int denominator) {
            this.denominator = denominator;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withUserBraredorOutcomeName(String userBraredorOutcomeName) {
            this.userBraredorOutcomeName = userBraredorOutcomeName;
            return this;
        }
        
        public Builder withAnswerWiseTotalBetAmt(int answerWiseTotalBetAmt) {
            this.answerWiseTotalBetAmt = answerWiseTotalBetAmt;
            return this;
        }
        
        public Builder withBraredorWiseTotalBetAmt(int braredorWiseTotalBetAmt) {
            this.braredorWiseTotalBetAmt = braredorWiseTotalBetAmt;
            return this;
        }

        public Builder withDirectWinAmt(double directWinAmt) {
            this.directWinAmt = directWinAmt;
            return this;
        }

        public Builder withAnswiseDirectTotalWinAmt(double answiseDirectTotalWinAmt) {
            this.answiseDirectTotalWinAmt = answiseDirectTotalWinAmt;
            return this;
        }

        public Builder withFinalWinAmt(double finalWinAmt) {
            this.finalWinAmt = finalWinAmt;
            return this;
        }
        
        public Builder withAnsWiseTotalFinalWinAmt(double ansWiseTotalFinalWinAmt) {
            this.ansWiseTotalFinalWinAmt = ansWiseTotalFinalWinAmt;
            return this;
        }
        
        /**
         * Only needed for a non-zero refund, since the default is already 0.
         */
        public Builder withRefundAmt(long refundAmt) {
            this.refundAmt = refundAmt;
            return this;
        }
        
        public Builder withTransactionFee(long transactionFee) {
            this.transactionFee = transactionFee;
            return this;
        }


        /**
         * Copies all 24 pending values onto a new instance through its setters, in an order that
         * differs from the field declarations but sets each field once; the builder can be reused,
         * and each build() call yields a separate object.
         */
        public DynamicOddsUserBraredorAnswerOption build() {
        	DynamicOddsUserBraredorAnswerOption dynamicOddsUserBraredorAnswerOption = new DynamicOddsUserBraredorAnswerOption();
            
            dynamicOddsUserBraredorAnswerOption.setContestBraredorKey(contestBraredorKey);
            dynamicOddsUserBraredorAnswerOption.setContestBraredorAnswerKey(contestBraredorAnswerKey);
            dynamicOddsUserBraredorAnswerOption.setContestId(contestId);
            dynamicOddsUserBraredorAnswerOption.setBraredorId(braredorId);
            dynamicOddsUserBraredorAnswerOption.setPointPoolId(pointPoolId);
            dynamicOddsUserBraredorAnswerOption.setUserBraredorId(userBraredorId);
            dynamicOddsUserBraredorAnswerOption.setUserId(userId);
            dynamicOddsUserBraredorAnswerOption.setAnswerOptionId(answerOptionId);
            dynamicOddsUserBraredorAnswerOption.setPointsRisked(pointsRisked);
            dynamicOddsUserBraredorAnswerOption.setOddsPerc(oddsPerc);
            dynamicOddsUserBraredorAnswerOption.setNetPointsEarned(netPointsEarned);
            dynamicOddsUserBraredorAnswerOption.setNumerator(numerator);
            dynamicOddsUserBraredorAnswerOption.setDenominator(denominator);
            dynamicOddsUserBraredorAnswerOption.setOutcomeId(outcomeId);
            dynamicOddsUserBraredorAnswerOption.setName(name);
            dynamicOddsUserBraredorAnswerOption.setUserBraredorOutcomeName(userBraredorOutcomeName);
            dynamicOddsUserBraredorAnswerOption.setAnswerWiseTotalBetAmt(answerWiseTotalBetAmt);
            dynamicOddsUserBraredorAnswerOption.setBraredorWiseTotalBetAmt(braredorWiseTotalBetAmt);            
            dynamicOddsUserBraredorAnswerOption.setDirectWinAmt(directWinAmt);
            dynamicOddsUserBraredorAnswerOption.setAnswiseDirectTotalWinAmt(answiseDirectTotalWinAmt);
            dynamicOddsUserBraredorAnswerOption.setFinalWinAmt(finalWinAmt);
            dynamicOddsUserBraredorAnswerOption.setAnsWiseTotalFinalWinAmt(ansWiseTotalFinalWinAmt);
            dynamicOddsUserBraredorAnswerOption.setRefundAmt(refundAmt);
            dynamicOddsUserBraredorAnswerOption.setTransactionFee(transactionFee);
            return dynamicOddsUserBraredorAnswerOption;
        }
    }
}
