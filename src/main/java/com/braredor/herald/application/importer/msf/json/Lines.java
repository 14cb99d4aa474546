/*
 * Groups the odds that one source offers: lists of money lines, point spreads and over/unders,
 * plus futures and props kept as plain strings. Each element of the three odds lists pairs an
 * as-of time string with one line object. Jackson fills everything through the setters, and the
 * annotated keys match the field names.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Lines
{
    /**
     * Not annotated; bound through getSource and setSource.
     */
    private Source source;
    
    @JsonProperty(value="moneyLines")
    private List<MoneyLines> moneyLines;
    
    @JsonProperty(value="pointSpreads")
    private List<PointSpreads> pointSpreads;
    
    @JsonProperty(value="overUnders")
    private List<OverUnders> overUnders;
    
    /**
     * Elements are bound as plain strings, with no structure parsed from them; the list is null
     * when the key is missing.
     */
    private List<String> futures;

    private List<String> props;
    
    public Lines()
    {
        
    }

    public Source getSource()
    {
        return source;
    }

    public List<MoneyLines> getMoneyLines()
    {
        return moneyLines;
    }

    public List<PointSpreads> getPointSpreads()
    {
        return pointSpreads;
    }

    public List<OverUnders> getOverUnders()
    {
        return overUnders;
    }

    public List<String> getFutures()
    {
        return futures;
    }

    public List<String> getProps()
    {
        return props;
    }

    public void setSource(Source source)
    {
        this.source = source;
    }

    public void setMoneyLines(List<MoneyLines> moneyLines)
    {
        this.moneyLines = moneyLines;
    }

    public void setPointSpreads(List<PointSpreads> pointSpreads)
    {
        this.pointSpreads = pointSpreads;
    }

    public void setOverUnders(List<OverUnders> overUnders)
    {
        this.overUnders = overUnders;
    }

    public void setFutures(List<String> futures)
    {
        this.futures = futures;
    }

    public void setProps(List<String> props)
    {
        this.props = props;
    }


}
