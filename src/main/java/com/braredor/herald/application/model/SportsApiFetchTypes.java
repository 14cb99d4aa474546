/*
 * Describes one way of fetching feed data: an id, a fetch type name and two optional whole-number
 * offsets named relative to the present. Fields are set by chained with... methods or setters and
 * read back unchanged.
 */
package com.braredor.herald.application.model;

public class SportsApiFetchTypes {
	private long id;
	private String fetchType;
	/**
	 * Integer wrappers, so either offset may be null when not configured; unboxing a null into an
	 * int throws NullPointerException.
	 */
	private Integer sinceAgoFromNow;
	private Integer untilFromNow;
	
	public SportsApiFetchTypes() {}
	
	public SportsApiFetchTypes withId(long id) {
		this.id = id;
		return this;
	}

	public SportsApiFetchTypes withFetchType(String fetchType) {
		this.fetchType = fetchType;
		return this;
	}
	
	public SportsApiFetchTypes withSinceAgoFromNow(Integer sinceAgoFromNow) {
		this.sinceAgoFromNow = sinceAgoFromNow;
		return this;
	}
	
	public SportsApiFetchTypes withUntilFromNow(Integer untilFromNow) {
		this.untilFromNow = untilFromNow;
		return this;
	}

	public long getId() {
		return id;
	}

	public String getFetchType() {
		return fetchType;
	}
	
	public Integer getSinceAgoFromNow() {
		return sinceAgoFromNow;
	}
	
	public Integer getUntilFromNow() {
		return untilFromNow;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setFetchType(String fetchType) {
		this.fetchType = fetchType;
	}
	
	public void setSinceAgoFromNow(Integer sinceAgoFromNow) {
		this.sinceAgoFromNow = sinceAgoFromNow;
	}

	public void setUntilFromNow(Integer untilFromNow) {
		this.untilFromNow = untilFromNow;
	}

}
