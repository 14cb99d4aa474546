/*
 * Groups the lines one source offers: the Source itself, money lines, point spreads and
 * over/unders, plus futures and props as plain strings. Jackson fills each list from the matching
 * JSON array. Each money-line entry is a MoneyLines, which holds a timestamp and one MoneyLine.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Lines {

    private Source source;

    /**
     * Each list keeps its entries in the JSON's order and is null, not empty, when the key is
     * absent, so callers should check it before iterating.
     */
    @JsonProperty("moneyLines")
    private List<MoneyLines> moneyLines;

    @JsonProperty("pointSpreads")
    private List<PointSpreads> pointSpreads;

    @JsonProperty("overUnders")
    private List<OverUnders> overUnders;

    private List<String> futures;

    private List<String> props;

    public Source getSource() {
        return source;
    }

    public List<MoneyLines> getMoneyLines() {
        return moneyLines;
    }

    public List<PointSpreads> getPointSpreads() {
        return pointSpreads;
    }

    public List<OverUnders> getOverUnders() {
        return overUnders;
    }

    public List<String> getFutures() {
        return futures;
    }

    public List<String> getProps() {
        return props;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setMoneyLines(List<MoneyLines> moneyLines) {
        this.moneyLines = moneyLines;
    }

    public void setPointSpreads(List<PointSpreads> pointSpreads) {
        this.pointSpreads = pointSpreads;
    }

    public void setOverUnders(List<OverUnders> overUnders) {
        this.overUnders = overUnders;
    }

    public void setFutures(List<String> futures) {
        this.futures = futures;
    }

    public void setProps(List<String> props) {
        this.props = props;
    }

}
