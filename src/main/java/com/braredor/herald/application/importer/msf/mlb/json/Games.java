/*
 * Pairs one game's schedule with its score; MlbSeasonalAPIJsonBean holds a list of these, one
 * entry per game.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

public class Games {

    private Schedule schedule;
    private Score score;

    public void setSchedule(Schedule schedule){
        this.schedule = schedule;
    }
    public Schedule getSchedule(){
        return this.schedule;
    }
    public void setScore(Score score){
        this.score = score;
    }
    public Score getScore(){
        return this.score;
    }

}
