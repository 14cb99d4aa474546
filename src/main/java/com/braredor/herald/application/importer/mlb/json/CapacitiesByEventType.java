/*
 * Pairs an event type with its capacity.
 */
package com.braredor.herald.application.Importer.mlb.json;

import org.codehaus.jackson.annotate.JsonProperty;

public class CapacitiesByEventType {

	@JsonProperty("eventType")
    private String eventType;
	/**
	 * An int field, so a missing capacity reads 0 rather than null.
	 */
	private int capacity;
	public void setEventType(String eventtype) {
		this.eventType=eventtype;
	}
	public String getEventType() {
		return eventType;
	}
	public void setCapacity(int capacity) {
		this.capacity=capacity;
	}
	public int getCapacity() {
		return capacity;
	}
}
