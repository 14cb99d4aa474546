/*
 * Three kinds of API content. toApiContentType upper-cases its text and matches the spaced forms,
 * so "game schedule" maps to GAME_SCHEDULE but "GAME_SCHEDULE" throws.
 */
package com.braredor.herald.application.model;

public enum ApiContentType
{
    GAME_SCHEDULE("game schedule"),
    ODDS("odds"),
    CURRENT_SEASON("current season");

    ApiContentType(final String contentType) {}

    /**
     * Null input throws NullPointerException at toUpperCase, and other unmatched text throws
     * RuntimeException naming the value.
     */
    public static ApiContentType toApiContentType(String contentType)
    {
        contentType = contentType.toUpperCase();

        switch (contentType)
        {
            case "GAME SCHEDULE":
                return GAME_SCHEDULE;
            case "CURRENT SEASON":
                return CURRENT_SEASON;
            case "ODDS":
                return ODDS;
            default:
                throw new RuntimeException("Unhandled value for " + ApiContentType.class.getName() + ": " + contentType);
        }
    }
}
