/*
 * Pairs one MoneyLine with its asOfTime timestamp, kept as unparsed text; Lines keeps a list of
 * these, one for each entry in the JSON moneyLines array.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoneyLines {

    @JsonProperty("asOfTime")
    private String asOfTime;

    @JsonProperty("moneyLine")
    private MoneyLine moneyLine;

    public String getAsOfTime() {
        return asOfTime;
    }

    public MoneyLine getMoneyLine() {
        return moneyLine;
    }

    public void setAsOfTime(String asoftime) {
        this.asOfTime = asoftime;
    }

    public void setMoneyLine(MoneyLine moneyline) {
        this.moneyLine = moneyline;
    }
}
