/*
 * Holds one in-app notification record. Most fields are bound to snake_case JSON keys through
 * Gson's SerializedName. The campaign body itself is kept as an unparsed JSON string. The class is
 * Serializable, so a whole record can be passed or stored as one object. There is no logic here,
 * only fields and their getters and setters.
 */
package com.garmebex.in.inappcampaign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO for In-App-Notification
 *
 *
 */
public class InAppNotificationEntity implements Serializable {
    /**
     * If the key is missing from the JSON, this keeps the Java default of false.
     */
    @SerializedName("show_event")
    private boolean eventToBeShown;
    @SerializedName("event_name")
    private String eventName;
    /**
     * This holds JSON text, not an object, so callers must parse it themselves before they use the
     * campaign.
     */
    @SerializedName("in_app_campaign_entity")
    private String inAppCampaignEntityJson;
    @SerializedName("repeating")
    private boolean repeating;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    /**
     * A long field. If "in_app_campaign_id" is missing, it stays 0.
     */
    @SerializedName("in_app_campaign_id")
    private long campaignId;

    /**
     * This field has no SerializedName, so Gson matches it under its own field name,
     * "eventAddedTime".
     */
    private String eventAddedTime;
    @SerializedName("x_dev")
    private int x_dev;
    @SerializedName("y_dev")
    private int y_dev;

    public int getY_dev() {
        return y_dev;
    }

    public void setY_dev(int y_dev) {
        this.y_dev = y_dev;
    }

    public int getX_dev() {
        return x_dev;
    }

    public void setX_dev(int x_dev) {
        this.x_dev = x_dev;
    }

    /**
     * This returns the same field as isEventToBeShown, so either getter gives the same value.
     */
    public boolean getEventToBeShown() {
        return eventToBeShown;
    }

    public void setEventToBeShown(boolean eventToBeShown) {
        this.eventToBeShown = eventToBeShown;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getInAppCampaignEntityJson() {
        return inAppCampaignEntityJson;
    }

    public void setInAppCampaignEntityJson(String inAppCampaignEntity) {
        this.inAppCampaignEntityJson = inAppCampaignEntity;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }
    public boolean isEventToBeShown() {
        return eventToBeShown;
    }

    public String getEventAddedTime() {
        return eventAddedTime;
    }

    public void setEventAddedTime(String eventAddedTime) {
        this.eventAddedTime = eventAddedTime;
    }



}
