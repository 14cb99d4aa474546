/*
 * Wraps one money line with the time it applied as of, so a list of these can hold several
 * snapshots of the line; the time stays raw text.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoneyLines {

    @JsonProperty("asOfTime")
    private String asOfTime;
    @JsonProperty("moneyLine")
    private MoneyLine moneyLine;

    public String getAsOfTime(){
        return this.asOfTime;
    }
    public MoneyLine getMoneyLine(){
        return this.moneyLine;
    }
    public void setAsOfTime(String asOfTime){
        this.asOfTime = asOfTime;
    }
    public void setMoneyLine(MoneyLine moneyLine){
        this.moneyLine = moneyLine;
    }

}
