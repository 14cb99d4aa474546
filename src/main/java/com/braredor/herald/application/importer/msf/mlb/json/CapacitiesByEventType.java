/*
 * Pairs an event-type label with an int capacity; a capacity that is never set reads 0.
 */
package com.braredor.herald.application.importer.msf.mlb.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CapacitiesByEventType {

    @JsonProperty("eventType")
    private String eventType;
    private int capacity;

    /**
     * The lower-case parameter name has no effect on binding; the setter name still matches the
     * eventType property.
     */
    public void setEventType(String eventtype){
        this.eventType = eventtype;
    }
    public String getEventType(){
        return this.eventType;
    }
    public void setCapacity(int capacity){
        this.capacity = capacity;
    }
    public int getCapacity(){
        return this.capacity;
    }

}
