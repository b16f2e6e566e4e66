/*
 * Carries a train-status alert as Gson reads it: a delay value and four text values bound to the
 * cancellation keys in the @SerializedName marks. It implements Serializable so it can be passed
 * through Java serialization; every field is an int or a String, both serializable.
 */
package com.garmebex.in.retrofitentities.trainstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertData implements Serializable {

    /**
     * A primitive int, so when delay_from_source is absent Gson leaves it at 0 and callers cannot
     * tell a missing value from a zero delay.
     */
    @Expose
    @SerializedName("delay_from_source")
    private int delayFromSource;

    public int getDelayFromSource() {

        return delayFromSource;
    }

    public void setDelayFromSource(int delayFromSource) {
        this.delayFromSource = delayFromSource;
    }



    public String getCanceled_from_station() {
        return canceled_from_station;
    }

    public void setCanceled_from_station(String canceled_from_station) {
        this.canceled_from_station = canceled_from_station;
    }

    public String getCanceled_from_station_Name() {
        return canceled_from_station_Name;
    }

    public void setCanceled_from_station_Name(String canceled_from_station_Name) {
        this.canceled_from_station_Name = canceled_from_station_Name;
    }

    public String getCnceled_To_Station() {
        return cnceled_To_Station;
    }

    public void setCnceled_To_Station(String cnceled_To_Station) {
        this.cnceled_To_Station = cnceled_To_Station;
    }

    public String getCnceled_To_Station_Name() {
        return cnceled_To_Station_Name;
    }

    public void setCnceled_To_Station_Name(String cnceled_To_Station_Name) {
        this.cnceled_To_Station_Name = cnceled_To_Station_Name;
    }

    @SerializedName("cncldFrmStn")
    @Expose
    private String canceled_from_station;

    @SerializedName("cncldFrmStnName")
    @Expose
    private String canceled_from_station_Name;

    @SerializedName("cncldToStn")
    @Expose
    private String cnceled_To_Station;

    @SerializedName("cncldToStnName")
    @Expose
    private String cnceled_To_Station_Name;
}
