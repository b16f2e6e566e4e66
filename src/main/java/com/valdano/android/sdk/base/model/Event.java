/*
 * A named event with string key/value data. Gson writes eventType as JSON "eventName" and
 * eventData as "data", so the Java and JSON names differ.
 */
package com.valdano.android.sdk.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class Event implements Serializable {
    @SerializedName("eventName")
    private String eventType;
    @SerializedName("data")
    private Map<String, String> eventData;

    public Map<String, String> getEventData() {
        return eventData;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventData(Map<String, String> eventData) {
        this.eventData = eventData;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // The label reads "EventDetails", not the class name.
        return "EventDetails{" +
                "eventType=" + eventType +
                ", eventData=" + eventData +
                '}';
    }
}
