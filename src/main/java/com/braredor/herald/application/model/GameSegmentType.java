/*
 * Names the segments of a game that can be referred to, from FULL through halves, quarters,
 * innings and periods to REGULATION_ONLY, and parses text into those constants. toGameSegmentType
 * upper-cases its input and matches it exactly against one switch case per constant, so letter
 * case is ignored but spelling, underscores and spacing must match.
 */
package com.braredor.herald.application.model;

public enum GameSegmentType {
    FULL("FULL"),
    FIRST_HALF("FIRST_HALF"),
    SECOND_HALF("SECOND_HALF"),
    FIRST_QUARTER("FIRST_QUARTER"),
    SECOND_QUARTER("SECOND_QUARTER"),
    THIRD_QUARTER("THIRD_QUARTER"),
    FOURTH_QUARTER("FOURTH_QUARTER"),
    FIRST_FIVE_INNINGS("FIRST_FIVE_INNINGS"),
    LAST_FOUR_INNINGS("LAST_FOUR_INNINGS"),
    FIRST_INNING("FIRST_INNING"),
    SECOND_INNING("SECOND_INNING"),
    THIRD_INNING("THIRD_INNING"),
    FOURTH_INNING("FOURTH_INNING"),
    FIFTH_INNING("FIFTH_INNING"),
    SIXTH_INNING("SIXTH_INNING"),
    SEVENTH_INNING("SEVENTH_INNING"),
    EIGHTH_INNING("EIGHTH_INNING"),
    NINETH_INNING("NINETH_INNING"),
    FIRST_PERIOD("FIRST_PERIOD"),
    SECOND_PERIOD("SECOND_PERIOD"),
    THIRD_PERIOD("THIRD_PERIOD"),
    REGULATION_ONLY("REGULATION_ONLY");

    private GameSegmentType(String gameSegmentType) {
    }

    /**
     * Example: "first_half" is upper-cased to "FIRST_HALF" and returns FIRST_HALF, while "first
     * half" (a space, not an underscore) matches no case. A null argument throws
     * NullPointerException at toUpperCase before the switch is reached.
     */
    public static GameSegmentType toGameSegmentType(String gameSegmentType) {
        gameSegmentType = gameSegmentType.toUpperCase();

        // The switch lists each constant by hand, so a constant added to the enum must also get a
        // case here or parsing its name throws.
        switch (gameSegmentType) {
            case "FULL":
                return GameSegmentType.FULL;
            case "FIRST_HALF":
                return GameSegmentType.FIRST_HALF;
            case "SECOND_HALF":
                return GameSegmentType.SECOND_HALF;
            case "FIRST_QUARTER":
                return GameSegmentType.FIRST_QUARTER;
            case "SECOND_QUARTER":
                return GameSegmentType.SECOND_QUARTER;
            case "THIRD_QUARTER":
                return GameSegmentType.THIRD_QUARTER;
            case "FOURTH_QUARTER":
                return GameSegmentType.FOURTH_QUARTER;
            case "FIRST_FIVE_INNINGS":
                return GameSegmentType.FIRST_FIVE_INNINGS;
            case "LAST_FOUR_INNINGS":
                return GameSegmentType.LAST_FOUR_INNINGS;
            case "FIRST_INNING":
                return GameSegmentType.FIRST_INNING;
            case "SECOND_INNING":
                return GameSegmentType.SECOND_INNING;
            case "THIRD_INNING":
                return GameSegmentType.THIRD_INNING;
            case "FOURTH_INNING":
                return GameSegmentType.FOURTH_INNING;
            case "FIFTH_INNING":
                return GameSegmentType.FIFTH_INNING;
            case "SIXTH_INNING":
                return GameSegmentType.SIXTH_INNING;
            case "SEVENTH_INNING":
                return GameSegmentType.SEVENTH_INNING;
            case "EIGHTH_INNING":
                return GameSegmentType.EIGHTH_INNING;
            case "NINETH_INNING":
                return GameSegmentType.NINETH_INNING;
            case "FIRST_PERIOD":
                return GameSegmentType.FIRST_PERIOD;
            case "SECOND_PERIOD":
                return GameSegmentType.SECOND_PERIOD;
            case "THIRD_PERIOD":
                return GameSegmentType.THIRD_PERIOD;
            case "REGULATION_ONLY":
                return GameSegmentType.REGULATION_ONLY;
            // Unknown text never yields null or a default constant; it throws a RuntimeException
            // whose message carries this enum's class name and the upper-cased input, e.g. ending
            // in ": OVERTIME" for "overtime".
            default:
                throw new RuntimeException("Unhandled value for " + GameSegmentType.class.getName() + ": " + gameSegmentType);
        }
    }
}
