/*
 * Wraps one MoneyLine with the as-of time string reported for it; Lines holds a list of these.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoneyLines
{
    @JsonProperty(value="asOfTime")
    private String asOfTime;
    
    /**
     * Null if the entry has no moneyLine key.
     */
    @JsonProperty(value="moneyLine")
    private MoneyLine moneyLine;
    
    public MoneyLines()
    {
        
    }

    public String getAsOfTime()
    {
        return asOfTime;
    }

    public MoneyLine getMoneyLine()
    {
        return moneyLine;
    }

    public void setAsOfTime(String asOfTime)
    {
        this.asOfTime = asOfTime;
    }

    public void setMoneyLine(MoneyLine moneyLine)
    {
        this.moneyLine = moneyLine;
    }

}
