/*
 * Mutable tally of won, lost and tied jousts for one point pool. It can be filled through setters,
 * through chained with-methods that return this same object, or through the constructor that takes
 * the pool id.
 */
package com.braredor.herald.application.model;

public class PointPoolStats {
    /**
     * Boxed Long, so it is null after the no-argument constructor until set, while the three
     * counts are primitives that start at 0.
     */
    private Long pointPoolId;
    private long joustsWon;
    private long joustsLost;
    private long joustsTied;

    public PointPoolStats() {}

    /**
     * Sets only the pool id, and the three counts stay 0.
     */
    public PointPoolStats(Long pointPoolId) {
        this.pointPoolId = pointPoolId;
    }

    public PointPoolStats withPointPoolId(Long pointPoolId) {
        this.pointPoolId = pointPoolId;
        return this;
    }

    /**
     * Replaces the count rather than adding to it, so withJoustsWon(3) on a tally of 2 leaves 3.
     * The lost and tied methods behave the same way.
     */
    public PointPoolStats withJoustsWon(long joustsWon) {
        this.joustsWon = joustsWon;
        return this;
    }

    public PointPoolStats withJoustsLost(long joustsLost) {
        this.joustsLost = joustsLost;
        return this;
    }

    public PointPoolStats withJoustsTied(long joustsTied) {
        this.joustsTied = joustsTied;
        return this;
    }

    public Long getPointPoolId() {
        return pointPoolId;
    }

    public long getJoustsWon() {
        return joustsWon;
    }

    public long getJoustsLost() {
        return joustsLost;
    }

    public long getJoustsTied() {
        return joustsTied;
    }

    public void setPointPoolId(Long pointPoolId) {
        this.pointPoolId = pointPoolId;
    }

    public void setJoustsWon(long joustsWon) {
        this.joustsWon = joustsWon;
    }

    public void setJoustsLost(long joustsLost) {
        this.joustsLost = joustsLost;
    }

    public void setJoustsTied(long joustsTied) {
        this.joustsTied = joustsTied;
    }
}
