/*
 * Groups the odds from one source into three timestamped lists, one each for money lines, point
 * spreads and over/unders, plus futures and props.
 */
package com.braredor.herald.application.Importer.mlb.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Lines {

	private Source source;

	/**
	 * Each list entry wraps a single line together with its asOfTime, so one list can hold
	 * successive snapshots of the same market.
	 */
	@JsonProperty("moneyLines")
	private List<MoneyLines> moneyLines;

	@JsonProperty("pointSpreads")
	private List<PointSpreads> pointSpreads;

	@JsonProperty("overUnders")
	private List<OverUnders> overUnders;

	/**
	 * Futures and props are held only as raw strings, with no structure.
	 */
	private List<String> futures;

	private List<String> props;

	/**
	 * Null when the feed names no source.
	 */
	public Source getSource() {
		return source;
	}

	/**
	 * Each list getter returns null when that market is absent, so callers must check for null
	 * before iterating.
	 */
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
