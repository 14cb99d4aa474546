/*
 * Three fetch schedules, parsed from text by toApiFetchType, which upper-cases its input first, so
 * "daily" or "Daily" gives DAILY. Any other value throws RuntimeException, and null throws
 * NullPointerException.
 */
package com.braredor.herald.application.model;

public enum ApiFetchType
{
    SEASONAL("seasonal"),
    WEEKLY("weekly"),
    DAILY("daily");

    ApiFetchType(final String fetchType) {}

    public static ApiFetchType toApiFetchType(String fetchType)
    {
        fetchType = fetchType.toUpperCase();

        switch (fetchType)
        {
            case "SEASONAL":
                return SEASONAL;
            case "WEEKLY":
                return WEEKLY;
            case "DAILY":
                return DAILY;
            default:
                throw new RuntimeException("Unhandled value for " + ApiFetchType.class.getName() + ": " + fetchType);
        }
    }
}
