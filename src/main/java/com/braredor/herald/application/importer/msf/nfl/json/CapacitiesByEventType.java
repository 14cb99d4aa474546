/*
 * Pairs an event type string with the venue's capacity for that event, filled from JSON by
 * Jackson; capacity reads 0 when the key is absent.
 */
package com.braredor.herald.application.importer.msf.nfl.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CapacitiesByEventType {

    @JsonProperty("eventType")
    private String eventType;

    private int capacity;

    public void setEventType(String eventtype) {
        this.eventType = eventtype;
    }

    public String getEventType() {
        return eventType;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

}
