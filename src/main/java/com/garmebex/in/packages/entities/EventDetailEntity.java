/*
 * Holds one calendar event as Gson reads it from JSON, each field named by its @SerializedName
 * key; it has getters only and is Serializable, so it can be passed whole, for instance in a
 * Bundle. PackageCalendarAdapter reads its colour and hands it to the activity on a day tap.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One event of a package's calendar ("pkg_events" of the event calendar): its days, name, texts,
 * colour on the calendar, pictures, highlight tags and tips.
 */
public class EventDetailEntity implements Serializable {
    @SerializedName("event_id")
    private int eventId;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("event_title")
    private String eventTitle;
    @SerializedName("start_date")
    private String startDate;
    /**
     * Start and end dates are kept as the strings sent, not parsed.
     */
    @SerializedName("end_date")
    private String endDate;
    /**
     * Passed to Color.parseColor by the calendar, so it must be a colour string that method
     * accepts.
     */
    @SerializedName("color")
    private String color;
    @SerializedName("image")
    private List<String> image;
    @SerializedName("highlights")
    private List<HighlightsTag> highlightsTag;
    @SerializedName("event_info")
    private List<EventInfo> eventInfo;

    public int getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getColor() {
        return color;
    }

    public List<String> getImage() {
        return image;
    }

    public List<HighlightsTag> getHighlightsTag() {
        return highlightsTag;
    }

    public List<EventInfo> getEventInfo() {
        return eventInfo;
    }
}
