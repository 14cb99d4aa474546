/*
 * Lists the reasons for a point grant, each tied to its row id and name in point_grant_types; the
 * services store the id and look values up by id or by name.
 */
package com.braredor.game.point.grant.model;

/** Why points were granted; the ids and names are those of point_grant_types. */
public enum PointGrantType {
    CONTEST_ENTRY_FEE(1L, "Contest Entry Fee"),
    CONTEST_PRIZE(2L, "Contest Prize"),
    CONTEST_NET_WINNINGS(3L, "Contest Net Winnings"),
    TRANSACTION_FEE_EARNED(4L, "Transaction Fee"),
    RELOAD_BONUS(5L, "Reload Bonus");

    private final Long id;
    private final String databaseName;

    PointGrantType(Long id, String databaseName) {
        this.id = id;
        this.databaseName = databaseName;
    }

    public Long getId() {
        return id;
    }

    /**
     * Compares names exactly, case included; an unknown or null name ends in
     * IllegalArgumentException.
     */
    public static PointGrantType fromDatabaseName(String name) {
        for (PointGrantType type : values()) {
            if (type.databaseName.equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("No point grant type named " + name);
    }
}
