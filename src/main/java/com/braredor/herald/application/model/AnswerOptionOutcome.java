/*
 * Six answer option states, each paired with the string stored in the database and with a
 * same-named Outcome constant. getDatabaseName and fromDatabaseName convert to and from the stored
 * string, while toOutcome and fromOutcome translate one-to-one between this enum and Outcome.
 */
package com.braredor.herald.application.model;

import com.braredor.herald.utils.Outcome;

public enum AnswerOptionOutcome
{
    PENDING("pending"),
    WIN("win"),
    LOSE("lose"),
    DRAW("draw"),
    CANCELED("canceled"),
    REFUNDED("refunded");

    private final String databaseName;

    AnswerOptionOutcome(String databaseName)
    {
        this.databaseName = databaseName;
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    /**
     * Linear, case-sensitive scan of all constants. "Win" or an unknown string throws
     * IllegalArgumentException, and so does null, because equals(null) is false for every
     * constant.
     */
    public static AnswerOptionOutcome fromDatabaseName(final String databaseName)
    {
        for (AnswerOptionOutcome candidate : values())
        {
            if (candidate.databaseName.equals(databaseName))
            {
                return candidate;
            }
        }

        throw new IllegalArgumentException(
                "Could not find " + AnswerOptionOutcome.class.getName() + " for database name: " + databaseName);
    }

    public Outcome toOutcome()
    {
        switch (this)
        {
            case PENDING:
                return Outcome.PENDING;
            case WIN:
                return Outcome.WIN;
            case LOSE:
                return Outcome.LOSE;
            case DRAW:
                return Outcome.DRAW;
            case CANCELED:
                return Outcome.CANCELED;
            case REFUNDED:
                return Outcome.REFUNDED;
            default:
                throw new RuntimeException("Unknown AnswerOptionOutcome.");
        }
    }

    public static AnswerOptionOutcome fromOutcome(final Outcome outcome)
    {
        // A null outcome throws NullPointerException at the switch, and an Outcome constant
        // missing from the cases falls through to the RuntimeException below.
        switch (outcome)
        {
            case PENDING:
                return PENDING;
            case WIN:
                return WIN;
            case LOSE:
                return LOSE;
            case DRAW:
                return DRAW;
            case CANCELED:
                return CANCELED;
            case REFUNDED:
                return REFUNDED;
        }

        throw new RuntimeException("Unknown Outcome.");
    }
}
