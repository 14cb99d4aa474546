/*
 * Pairs one game's Schedule with its Score, both bound from JSON by Jackson; either stays null
 * when its key is missing.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

public class Games {

    private Schedule schedule;

    private Score score;

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public Score getScore() {
        return score;
    }

}
