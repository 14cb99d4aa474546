/*
 * Mutable value for one user's leaderboard entry. Each field has a setter and a matching
 * with-method that sets the field on this same object and returns it, so calls can be chained
 * after new LeaderboardRank().
 */
package com.braredor.herald.application.model;

public class LeaderboardRank {
    /**
     * All four fields are primitive longs, so an unset field reads as 0 rather than null.
     */
    private long userId;
    private long rank;
    private long position;
    private long score;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Mutates and returns this instance rather than a copy, so chaining on a shared object changes
     * it for every holder.
     */
    public LeaderboardRank withUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public LeaderboardRank withRank(long rank) {
        this.rank = rank;
        return this;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public LeaderboardRank withPosition(long position) {
        this.position = position;
        return this;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public LeaderboardRank withScore(long score) {
        this.score = score;
        return this;
    }
}
