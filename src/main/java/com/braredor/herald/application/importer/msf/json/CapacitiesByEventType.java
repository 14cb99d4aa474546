/*
 * Binds one JSON entry giving a capacity for an event type; Jackson creates it empty and fills it
 * through the setters.
 */
package com.braredor.herald.application.importer.msf.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CapacitiesByEventType
{
    @JsonProperty(value="eventType")
    private String eventType;
    
    /**
     * Primitive, so a missing capacity becomes 0.
     */
    private int capacity;
    
    public CapacitiesByEventType()
    {
        
    }

    public void setEventType(String eventtype)
    {
        this.eventType = eventtype;
    }

    public String getEventType()
    {
        return eventType;
    }

    public void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    public int getCapacity()
    {
        return capacity;
    }

}
