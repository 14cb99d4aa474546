/*
 * Gathers the lines from one source: lists of money lines, point spreads and over/unders, each
 * entry a timestamped wrapper around a single line, plus futures and props kept as plain strings.
 * The accessors store and return these lists by reference, and any of them is null when it was
 * never set.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Lines {

    private Source source;
    @JsonProperty("moneyLines")
    private List<MoneyLines> moneyLines;
    @JsonProperty("pointSpreads")
    private List<PointSpreads> pointSpreads;
    @JsonProperty("overUnders")
    private List<OverUnders> overUnders;
    /**
     * Held only as strings, with no structured bean like the three lists above.
     */
    private List<String> futures;
    private List<String> props;

    public Source getSource(){
        return this.source;
    }
    public List<MoneyLines> getMoneyLines(){
        return this.moneyLines;
    }
    public List<PointSpreads> getPointSpreads(){
        return this.pointSpreads;
    }
    public List<OverUnders> getOverUnders(){
        return this.overUnders;
    }
    public List<String> getFutures(){
        return this.futures;
    }
    public List<String> getProps(){
        return this.props;
    }
    public void setSource(Source source){
        this.source = source;
    }
    public void setMoneyLines(List<MoneyLines> moneyLines){
        this.moneyLines = moneyLines;
    }
    public void setPointSpreads(List<PointSpreads> pointSpreads){
        this.pointSpreads = pointSpreads;
    }
    /**
     * The parameter is cased differently, but the setter name still binds it to the overUnders
     * property.
     */
    public void setOverUnders(List<OverUnders> overunders){
        this.overUnders = overunders;
    }
    public void setFutures(List<String> futures){
        this.futures = futures;
    }
    public void setProps(List<String> props){
        this.props = props;
    }

}
