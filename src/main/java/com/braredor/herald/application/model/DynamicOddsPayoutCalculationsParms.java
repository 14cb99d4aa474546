/*
 * Bundles the inputs and running totals of a dynamic-odds payout run: a list of
 * DynamicOddsUserBraredorAnswerOption records plus seven Long-keyed maps holding bet totals,
 * direct totals, point pool id lists and ContestBraredorWiseWinLosserExist values. Callers either
 * fill an instance through setters or chain Builder calls ending in build(). build() copies the
 * builder's fields onto a new instance through the same setters. Every map starts as an empty
 * HashMap in both the class and the builder, so map getters return a usable map unless a caller
 * passes null in. The answer option list has no such default and stays null until set.
 */
package com.braredor.herald.application.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicOddsPayoutCalculationsParms {
    /**
     * Not initialised, unlike the maps below, so getDynamicOddsUserAnswerOptionList returns null
     * until a setter or the builder supplies a list.
     */
    private List<DynamicOddsUserBraredorAnswerOption> dynamicOddsUserAnswerOptionList;
    /**
     * Each map is created here so code can call get or put on a fresh instance straight away; a
     * setter swaps in the caller's own map object, not a copy.
     */
    private Map<Long,Long> contestBraredorWiseTotalBetAmtMap = new HashMap<>();
    private Map<Long,Long> contestBraredorWiseWinnerTotalBetAmtMap = new HashMap<>();
    private Map<Long,Long> contestBraredorWiseLosserTotalBetAmtMap = new HashMap<>();
    /**
     * Double values, unlike the Long bet totals above; get on a missing key yields null, and
     * unboxing that result into a double throws NullPointerException.
     */
    private Map<Long,Double> contestBraredorWiseWinnerDirectTotalAmtMap = new HashMap<>();
    private Map<Long,Double> contestBraredorWiseLosserDirectTotalAmtMap = new HashMap<>();
    /**
     * Each key maps to a list of point pool ids; nothing here creates or checks these lists, so a
     * key may be absent or map to an empty list.
     */
    private Map<Long,List<Long>> winnerPointPoolIdsMap = new HashMap<>();
    private Map<Long,ContestBraredorWiseWinLosserExist> winnerLosserExistMap = new HashMap<>();
    
    public List<DynamicOddsUserBraredorAnswerOption> getDynamicOddsUserAnswerOptionList() {
        return dynamicOddsUserAnswerOptionList;
    }

    public void setDynamicOddsUserAnswerOptionList(
            List<DynamicOddsUserBraredorAnswerOption> dynamicOddsUserAnswerOptionList) {
        this.dynamicOddsUserAnswerOptionList = dynamicOddsUserAnswerOptionList;
    }

	/**
	 * Returns the live map rather than a copy, so a caller's put or remove changes what every
	 * later reader of this instance sees; the other map getters behave the same way.
	 */
	public Map<Long, Long> getContestBraredorWiseWinnerTotalBetAmtMap() {
		return contestBraredorWiseWinnerTotalBetAmtMap;
	}

	/**
	 * Accepts null without complaint, after which the getter returns null instead of an empty map.
	 */
	public void setContestBraredorWiseWinnerTotalBetAmtMap(Map<Long, Long> contestBraredorWiseWinnerTotalBetAmtMap) {
		this.contestBraredorWiseWinnerTotalBetAmtMap = contestBraredorWiseWinnerTotalBetAmtMap;
	}

	public Map<Long, Long> getContestBraredorWiseLosserTotalBetAmtMap() {
		return contestBraredorWiseLosserTotalBetAmtMap;
	}

	public void setContestBraredorWiseLosserTotalBetAmtMap(Map<Long, Long> contestBraredorWiseLosserTotalBetAmtMap) {
		this.contestBraredorWiseLosserTotalBetAmtMap = contestBraredorWiseLosserTotalBetAmtMap;
	}

	public Map<Long, Long> getContestBraredorWiseTotalBetAmtMap() {
		return contestBraredorWiseTotalBetAmtMap;
	}

	public void setContestBraredorWiseTotalBetAmtMap(Map<Long, Long> contestBraredorWiseTotalBetAmtMap) {
		this.contestBraredorWiseTotalBetAmtMap = contestBraredorWiseTotalBetAmtMap;
	}
	
	public Map<Long, Double> getContestBraredorWiseWinnerDirectTotalAmtMap() {
		return contestBraredorWiseWinnerDirectTotalAmtMap;
	}

	public void setContestBraredorWiseWinnerDirectTotalAmtMap(Map<Long, Double> contestBraredorWiseWinnerDirectTotalAmtMap) {
		this.contestBraredorWiseWinnerDirectTotalAmtMap = contestBraredorWiseWinnerDirectTotalAmtMap;
	}

	public Map<Long, Double> getContestBraredorWiseLosserDirectTotalAmtMap() {
		return contestBraredorWiseLosserDirectTotalAmtMap;
	}

	public void setContestBraredorWiseLosserDirectTotalAmtMap(Map<Long, Double> contestBraredorWiseLosserDirectTotalAmtMap) {
		this.contestBraredorWiseLosserDirectTotalAmtMap = contestBraredorWiseLosserDirectTotalAmtMap;
	}
	
	

	public Map<Long, List<Long>> getWinnerPointPoolIdsMap() {
		return winnerPointPoolIdsMap;
	}

	public void setWinnerPointPoolIdsMap(Map<Long, List<Long>> winnerPointPoolIdsMap) {
		this.winnerPointPoolIdsMap = winnerPointPoolIdsMap;
	}
	
	

	public Map<Long, ContestBraredorWiseWinLosserExist> getWinnerLosserExistMap() {
		return winnerLosserExistMap;
	}

	public void setWinnerLosserExistMap(Map<Long, ContestBraredorWiseWinLosserExist> winnerLosserExistMap) {
		this.winnerLosserExistMap = winnerLosserExistMap;
	}

	/**
	 * Entry point for chained construction; Builder's constructor is private, so code outside this
	 * class can get a builder only through this method.
	 */
	public static Builder builder() {
        return new Builder();
    }
    

    public static class Builder {
        
    	private List<DynamicOddsUserBraredorAnswerOption> dynamicOddsUserAnswerOptionList;
    	/**
    	 * Builder defaults mirror the class: an empty map for any with* call that is skipped, and
    	 * null for the list.
    	 */
    	private Map<Long,Long> contestBraredorWiseTotalBetAmtMap = new HashMap<>();
        private Map<Long,Long> contestBraredorWiseWinnerTotalBetAmtMap = new HashMap<>();
        private Map<Long,Long> contestBraredorWiseLosserTotalBetAmtMap = new HashMap<>();
        private Map<Long,Double> contestBraredorWiseWinnerDirectTotalAmtMap = new HashMap<>();
        private Map<Long,Double> contestBraredorWiseLosserDirectTotalAmtMap = new HashMap<>();
        private Map<Long,List<Long>> winnerPointPoolIdsMap = new HashMap<>();
        private Map<Long,ContestBraredorWiseWinLosserExist> winnerLosserExistMap = new HashMap<>();
        
        private Builder() {}
        
        /**
         * Each with* method stores the argument and returns this builder for chaining; calling one
         * twice keeps the second value.
         */
        public Builder withDynamicOddsUserAnswerOptionList(
            List<DynamicOddsUserBraredorAnswerOption> dynamicOddsUserAnswerOptionList) {
            this.dynamicOddsUserAnswerOptionList = dynamicOddsUserAnswerOptionList;
            return this;
        }

        public Builder withContestBraredorWiseTotalBetAmtMap(Map<Long, Long> contestBraredorWiseTotalBetAmtMap) {
            this.contestBraredorWiseTotalBetAmtMap = contestBraredorWiseTotalBetAmtMap;
            return this;
        }
        
        public Builder withContestBraredorWiseWinnerTotalBetAmtMap(Map<Long, Long> contestBraredorWiseWinnerTotalBetAmtMap) {
            this.contestBraredorWiseWinnerTotalBetAmtMap = contestBraredorWiseWinnerTotalBetAmtMap;
            return this;
        }

        public Builder withContestBraredorWiseLosserTotalBetAmtMap(Map<Long, Long> contestBraredorWiseLosserTotalBetAmtMap) {
            this.contestBraredorWiseLosserTotalBetAmtMap = contestBraredorWiseLosserTotalBetAmtMap;
            return this;
        }
        
        public Builder withContestBraredorWiseWinnerDirectTotalAmtMap(Map<Long, Double> contestBraredorWiseWinnerDirectTotalAmtMap) {
            this.contestBraredorWiseWinnerDirectTotalAmtMap = contestBraredorWiseWinnerDirectTotalAmtMap;
            return this;
        }

        public Builder withContestBraredorWiseLosserDirectTotalAmtMap(Map<Long, Double> contestBraredorWiseLosserDirectTotalAmtMap) {
            this.contestBraredorWiseLosserDirectTotalAmtMap = contestBraredorWiseLosserDirectTotalAmtMap;
            return this;
        }
         
        public Builder withWinnerPointPoolIdsMap(Map<Long, List<Long>> winnerPointPoolIdsMap) {
            this.winnerPointPoolIdsMap = winnerPointPoolIdsMap;
            return this;
        }
        
        public Builder withWinnerLosserExistMap(Map<Long, ContestBraredorWiseWinLosserExist> winnerLosserExistMap) {
            this.winnerLosserExistMap = winnerLosserExistMap;
            return this;
        }
        
        /**
         * Hands the builder's own map and list objects to the new instance, so two objects built
         * from one builder share those maps and a change through either is seen by both.
         */
        public DynamicOddsPayoutCalculationsParms build() {
        	DynamicOddsPayoutCalculationsParms dynamicOddsPayoutCalculationsParms = new DynamicOddsPayoutCalculationsParms();
            
        	dynamicOddsPayoutCalculationsParms.setDynamicOddsUserAnswerOptionList(dynamicOddsUserAnswerOptionList);
            dynamicOddsPayoutCalculationsParms.setContestBraredorWiseTotalBetAmtMap(contestBraredorWiseTotalBetAmtMap);
            dynamicOddsPayoutCalculationsParms.setContestBraredorWiseWinnerTotalBetAmtMap(contestBraredorWiseWinnerTotalBetAmtMap);
            dynamicOddsPayoutCalculationsParms.setContestBraredorWiseLosserTotalBetAmtMap(contestBraredorWiseLosserTotalBetAmtMap);
            dynamicOddsPayoutCalculationsParms.setContestBraredorWiseWinnerDirectTotalAmtMap(contestBraredorWiseWinnerDirectTotalAmtMap);
            dynamicOddsPayoutCalculationsParms.setContestBraredorWiseLosserDirectTotalAmtMap(contestBraredorWiseLosserDirectTotalAmtMap);
            dynamicOddsPayoutCalculationsParms.setWinnerPointPoolIdsMap(winnerPointPoolIdsMap);
            dynamicOddsPayoutCalculationsParms.setWinnerLosserExistMap(winnerLosserExistMap);
            return dynamicOddsPayoutCalculationsParms;
        }
    }
}
