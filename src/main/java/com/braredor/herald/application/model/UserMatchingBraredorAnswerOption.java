/*
 * Gathers, for one user's answer option in a contest braredor, its keys and ids, the odds both as
 * an int fraction and as a percentage, the outcome id and names, and a group of amount and total
 * fields. No method computes anything: values come in through setters or through Builder, and
 * build() copies all 26 builder fields into a new instance through those setters. The class
 * declares no constructor, so Java supplies a public no-arg one, and instances can also be made
 * with new and filled field by field.
 */
package com.braredor.herald.application.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable carrier of one user's answer option within a contest braredor, with its odds fraction,
 * outcome and amount fields. pointsRisked is a double here but a long in UserBraredor, so moving
 * values between the two depends on the caller's cast.
 */
public class UserMatchingBraredorAnswerOption {
    /**
     * contestBraredorKey and contestBraredorAnswerKey are stored apart from contestId, braredorId
     * and answerOptionId, and nothing here checks that they agree.
     */
    private long contestBraredorKey;
    private long contestBraredorAnswerKey;
    private long contestId;
    private long braredorId;
    private long pointPoolId;
    private long userBraredorId;
    private long userId;
    private long answerOptionId;
    /**
     * numerator and denominator hold the odds as a fraction while oddsPerc holds a separate
     * double; no code here derives one from the other, so setting the fraction leaves oddsPerc
     * unchanged.
     */
    private double pointsRisked;
    private int numerator;
    /**
     * Starts at 0 unless set, so any division by this value needs the caller to have set it first.
     */
    private int denominator;
    private long outcomeId;
    private String name;
    /**
     * A plain long, so an unset value reads 0 and cannot be told apart from zero points earned,
     * unlike the Optional<Long> in UserBraredor.
     */
    private long netPointsEarned;
    private double oddsPerc;
    /**
     * name and userBraredorOutcomeName are free strings next to outcomeId; setting outcomeId
     * changes neither.
     */
    private String userBraredorOutcomeName;
    /**
     * itwa, mtwa, finalBetAmt, refundedAmt and winningFTWA are doubles, while ftwa is an int and
     * ansTotalItwa and ansTotalBatAmt are longs, so values moved between them follow Java's casts
     * and widening rules.
     */
    private double itwa;
    private double mtwa;
    /**
     * finalBetAmt and refundedAmt are separate doubles, and nothing here keeps their sum equal to
     * pointsRisked.
     */
    private double finalBetAmt;
    private double refundedAmt;
    private int ftwa;
    private long ansTotalBatAmt;
    /**
     * Starts as an empty HashMap; the getter returns this same map, so entries put through
     * getAnsOptionWiseTotalItwa() change this object.
     */
    private Map<Long,Long> ansOptionWiseTotalItwa = new HashMap<>();
    /**
     * A single long total kept apart from the per-key map above; nothing here sums the map into
     * it.
     */
    private long ansTotalItwa;
    private double winningFTWA;
    /**
     * A long fee stored as given; nothing here subtracts it from netPointsEarned or any amount.
     */
    private long transactionFee;


    public long getContestBraredorAnswerKey() {
        return contestBraredorAnswerKey;
    }

    public void setContestBraredorAnswerKey(long contestBraredorAnswerKey) {
        this.contestBraredorAnswerKey = contestBraredorAnswerKey;
    }

    public long getContestBraredorKey() {
        return contestBraredorKey;
    }

    public void setContestBraredorKey(long contestBraredorKey) {
        this.contestBraredorKey = contestBraredorKey;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public long getBraredorId() {
        return braredorId;
    }

    public void setBraredorId(long braredorId) {
        this.braredorId = braredorId;
    }

    public long getPointPoolId() {
        return pointPoolId;
    }

    public void setPointPoolId(long pointPoolId) {
        this.pointPoolId = pointPoolId;
    }

    public long getUserBraredorId() {
        return userBraredorId;
    }

    public void setUserBraredorId(long userBraredorId) {
        this.userBraredorId = userBraredorId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAnswerOptionId() {
        return answerOptionId;
    }

    public void setAnswerOptionId(long answerOptionId) {
        this.answerOptionId = answerOptionId;
    }

    public double getPointsRisked() {
        return pointsRisked;
    }

    public void setPointsRisked(double pointsRisked) {
        this.pointsRisked = pointsRisked;
    }

    public long getNetPointsEarned() {
        return netPointsEarned;
    }

    public void setNetPointsEarned(long netPointsEarned) {
        this.netPointsEarned = netPointsEarned;
    }

    public int getNumerator() {
        return numerator;
    }

    public void setNumerator(int numerator) {
        this.numerator = numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public void setDenominator(int denominator) {
        this.denominator = denominator;
    }

    public long getOutcomeId() {
        return outcomeId;
    }

    public void setOutcomeId(long outcomeId) {
        this.outcomeId = outcomeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserBraredorOutcomeName() {
        return userBraredorOutcomeName;
    }

    public void setUserBraredorOutcomeName(String userBraredorOutcomeName) {
        this.userBraredorOutcomeName = userBraredorOutcomeName;
    }

    public double getMtwa() {
        return mtwa;
    }

    public void setMtwa(double mtwa) {
        this.mtwa = mtwa;
    }

    public double getFinalBetAmt() {
        return finalBetAmt;
    }

    public void setFinalBetAmt(double finalBetAmt) {
        this.finalBetAmt = finalBetAmt;
    }

    public double getRefundedAmt() {
        return refundedAmt;
    }

    public void setRefundedAmt(double refundedAmt) {
        this.refundedAmt = refundedAmt;
    }

    public int getFtwa() {
        return ftwa;
    }

    public void setFtwa(int ftwa) {
        this.ftwa = ftwa;
    }

    public long getAnsTotalBatAmt() {
        return ansTotalBatAmt;
    }

    public void setAnsTotalBatAmt(long ansTotalBatAmt) {
        this.ansTotalBatAmt = ansTotalBatAmt;
    }

    public double getOddsPerc() {
        return oddsPerc;
    }

    public void setOddsPerc(double oddsPerc) {
        this.oddsPerc = oddsPerc;
    }

    public long getAnsTotalItwa() {
        return ansTotalItwa;
    }

    public void setAnsTotalItwa(long ansTotalItwa) {
        this.ansTotalItwa = ansTotalItwa;
    }

    public Map<Long, Long> getAnsOptionWiseTotalItwa() {
        return ansOptionWiseTotalItwa;
    }

    /**
     * Keeps the caller's map reference, and passing null makes the getter return null instead of
     * an empty map.
     */
    public void setAnsOptionWiseTotalItwa(Map<Long, Long> ansOptionWiseTotalItwa) {
        this.ansOptionWiseTotalItwa = ansOptionWiseTotalItwa;
    }

    public double getWinningFTWA() {
        return winningFTWA;
    }

    public void setWinningFTWA(double winningFTWA) {
        this.winningFTWA = winningFTWA;
    }

    public long getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(long transactionFee) {
        this.transactionFee = transactionFee;
    }

    public double getItwa() {
        return itwa;
    }

    public void setItwa(double itwa) {
        this.itwa = itwa;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * The builder's fields match the class's 26 fields and start at the same defaults, including a
     * builder-owned empty HashMap.
     */
    public static class Builder {
        private long contestBraredorKey;

        private long contestBraredorAnswerKey;
        private long contestId;
        private long braredorId;
        private long pointPoolId;
        private long userBraredorId;
        private long userId;
        private long answerOptionId;
        private double pointsRisked;
        private int numerator;
        private int denominator;
        private long outcomeId;
        private String name;
        private long netPointsEarned;
        private double oddsPerc;
        private String userBraredorOutcomeName;
        private double itwa;
        private double mtwa;
        private double finalBetAmt;
        private double refundedAmt;
        private int ftwa;
        private long ansTotalBatAmt;
        private long ansTotalItwa;
        private Map<Long,Long> ansOptionWiseTotalItwa = new HashMap<>();
        private double winningFTWA;
        private long transactionFee;



        /**
         * Private, so a builder is obtained only through builder().
         */
        private Builder() {
        }

        public Builder withContestBraredorKey(long contestBraredorKey) {
            this.contestBraredorKey = contestBraredorKey;
            return this;
        }

        public Builder withContestBraredorAnswerKey(long contestBraredorAnswerKey){
            this.contestBraredorAnswerKey = contestBraredorAnswerKey;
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

        public Builder withPointPoolId(long pointPoolId) {
            this.pointPoolId = pointPoolId;
            return this;
        }

        public Builder withUserBraredorId(long userBraredorId) {
            this.userBraredorId = userBraredorId;
            return this;
        }

        public Builder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder withAnswerOptionId(long answerOptionId) {
            this.answerOptionId = answerOptionId;
            return this;
        }

        public Builder withPointsRisked(double pointsRisked) {
            this.pointsRisked = pointsRisked;
            return this;
        }

        public Builder withNetPointsEarned(long netPointsEarned) {
            this.netPointsEarned = netPointsEarned;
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

        public Builder withOutcomeId(long outcomeId) {
            this.outcomeId = outcomeId;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withUserBraredorOutcomeName(String userBraredorOutcomeName){
            this.userBraredorOutcomeName = userBraredorOutcomeName;
            return this;
        }

        public Builder withOddsPerc(double oddsPerc) {
            this.oddsPerc = oddsPerc;
            return this;
        }
        public Builder withAnsTotalBatAmt(long ansTotalBatAmt) {
            this.ansTotalBatAmt = ansTotalBatAmt;
            return this;
        }

        /**
         * Takes a double, unlike withMtwa, withFinalBetAmt, witRefundedAmt and withWinningFTWA
         * below, which take a long for a double field.
         */
        public Builder withItwa(double itwa) {
            this.itwa = itwa;
            return this;
        }

        /**
         * The long is widened to double, so withMtwa(7) stores 7.0 and a fractional amount such as
         * 7.5 cannot be passed here; setMtwa on the built object takes it. Longs above 2^53 may
         * lose precision in the widening.
         */
        public Builder withMtwa(long mtwa) {
            this.mtwa = mtwa;
            return this;
        }
        /**
         * Same long-to-double widening as withMtwa: withFinalBetAmt(120) stores 120.0.
         */
        public Builder withFinalBetAmt(long finalBetAmt) {
            this.finalBetAmt = finalBetAmt;
            return this;
        }
        /**
         * Sets refundedAmt, widening the long to double like the methods above.
         */
        public Builder witRefundedAmt(long refundedAmt) {
            this.refundedAmt = refundedAmt;
            return this;
        }
        /**
         * ftwa stays an int, so a long total must be cast by the caller before it fits here.
         */
        public Builder withFtwa(int ftwa) {
            this.ftwa = ftwa;
            return this;
        }

        /**
         * Overloaded with the Map version below: a long or int argument, such as
         * withAnsTotalItwa(40L), picks this one and sets ansTotalItwa, while a Map<Long,Long>
         * picks the other and sets ansOptionWiseTotalItwa.
         */
        public Builder withAnsTotalItwa(long ansTotalItwa) {
            this.ansTotalItwa = ansTotalItwa;
            return this;
        }

        /**
         * Though it shares the name, this one replaces the per-key map and leaves ansTotalItwa
         * untouched.
         */
        public Builder withAnsTotalItwa(Map<Long,Long> ansOptionWiseTotalItwa) {
            this.ansOptionWiseTotalItwa = ansOptionWiseTotalItwa;
            return this;
        }

        /**
         * Widens to double like withMtwa, so a fractional winningFTWA needs setWinningFTWA after
         * build.
         */
        public Builder withWinningFTWA(long winningFTWA) {
            this.winningFTWA = winningFTWA;
            return this;
        }

        public Builder withTransactionFee(long transactionFee) {
            this.transactionFee = transactionFee;
            return this;
        }

        /**
         * Each call makes a new object, but the map is handed over by reference, so two objects
         * built from one builder share the same ansOptionWiseTotalItwa and a put on one shows in
         * the other.
         */
        public UserMatchingBraredorAnswerOption build() {
            UserMatchingBraredorAnswerOption userMatchingBraredorAnswerOption = new UserMatchingBraredorAnswerOption();
            userMatchingBraredorAnswerOption.setContestBraredorKey(contestBraredorKey);
            userMatchingBraredorAnswerOption.setContestBraredorAnswerKey(contestBraredorAnswerKey);
            userMatchingBraredorAnswerOption.setContestId(contestId);
            userMatchingBraredorAnswerOption.setBraredorId(braredorId);
            userMatchingBraredorAnswerOption.setPointPoolId(pointPoolId);
            userMatchingBraredorAnswerOption.setUserBraredorId(userBraredorId);
            userMatchingBraredorAnswerOption.setUserId(userId);
            userMatchingBraredorAnswerOption.setAnswerOptionId(answerOptionId);
            userMatchingBraredorAnswerOption.setPointsRisked(pointsRisked);
            userMatchingBraredorAnswerOption.setNetPointsEarned(netPointsEarned);
            userMatchingBraredorAnswerOption.setNumerator(numerator);
            userMatchingBraredorAnswerOption.setDenominator(denominator);
            userMatchingBraredorAnswerOption.setOutcomeId(outcomeId);
            userMatchingBraredorAnswerOption.setName(name);
            userMatchingBraredorAnswerOption.setUserBraredorOutcomeName(userBraredorOutcomeName);
            userMatchingBraredorAnswerOption.setItwa(itwa);
            userMatchingBraredorAnswerOption.setMtwa(mtwa);
            userMatchingBraredorAnswerOption.setFinalBetAmt(finalBetAmt);
            userMatchingBraredorAnswerOption.setRefundedAmt(refundedAmt);
            userMatchingBraredorAnswerOption.setFtwa(ftwa);
            userMatchingBraredorAnswerOption.setOddsPerc(oddsPerc);
            userMatchingBraredorAnswerOption.setAnsTotalBatAmt(ansTotalBatAmt);
            userMatchingBraredorAnswerOption.setAnsTotalItwa(ansTotalItwa);
            userMatchingBraredorAnswerOption.setAnsOptionWiseTotalItwa(ansOptionWiseTotalItwa);
            userMatchingBraredorAnswerOption.setWinningFTWA(winningFTWA);
            userMatchingBraredorAnswerOption.setTransactionFee(transactionFee);
            return userMatchingBraredorAnswerOption;
        }


    }
}
