/*
 * Binds one element of a schedule response's games list, pairing a Schedule with a Score; either
 * may be null when its key is missing.
 */
package com.braredor.herald.application.importer.msf.json;

public class Games
{
    private Schedule schedule;
    
    private Score score;
    
    public Games()
    {
       
    }

    public void setSchedule(Schedule schedule)
    {
        this.schedule = schedule;
    }

    public Schedule getSchedule()
    {
        return schedule;
    }

    public void setScore(Score score)
    {
        this.score = score;
    }

    public Score getScore()
    {
        return score;
    }

    
}
