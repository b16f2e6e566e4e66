/*
 * Holds a train's on-time-performance figures as read from JSON with Gson, each field bound to the
 * key in its @SerializedName. Counts for cancellations, reschedules and runs, and delays at the
 * from and to stations, sit beside text fields with the same prefix. The class does no checks or
 * conversion between a number and its text. Numbers are boxed Integers, so a key missing from the
 * JSON leaves the field null. Being Serializable, an instance can be put into an Intent or Bundle.
 */
package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnTimePerformanceEntity implements Serializable {

    /**
     * Null when "cancel_cnt" is absent; unboxing it into an int without a check throws
     * NullPointerException.
     */
    @SerializedName("cancel_cnt")
    @Expose
    private Integer cancelCnt;
    /**
     * Kept exactly as sent; nothing here derives it from cancelCnt, so the two can disagree.
     */
    @SerializedName("cancel_txt")
    @Expose
    private String cancelTxt;
    @SerializedName("reschedule_cnt")
    @Expose
    private Integer rescheduleCnt;
    @SerializedName("reschedule_txt")
    @Expose
    private String rescheduleTxt;
    /**
     * No unit conversion is done, so the value keeps whatever unit the JSON source uses.
     */
    @SerializedName("from_station_delay")
    @Expose
    private Integer fromStationDelay;
    @SerializedName("from_station_delay_text")
    @Expose
    private String fromStationDelayText;
    @SerializedName("to_station_delay")
    @Expose
    private Integer toStationDelay;
    @SerializedName("to_station_delay_text")
    @Expose
    private String toStationDelayText;
    @SerializedName("from_status")
    @Expose
    private String fromStatus;
    @SerializedName("to_status")
    @Expose
    private String toStatus;
    /**
     * Also boxed, so check it is non-null and non-zero before using it as a divisor, e.g. when
     * turning cancelCnt into a rate.
     */
    @SerializedName("total_run")
    @Expose
    private Integer totalRun;

    /**
     * @return The cancelCnt
     */
    public Integer getCancelCnt() {
        // Returns the stored reference, which may be null.
        return cancelCnt;
    }

    /**
     * @param cancelCnt The cancel_cnt
     */
    public void setCancelCnt(Integer cancelCnt) {
        this.cancelCnt = cancelCnt;
    }

    /**
     * @return The cancelTxt
     */
    public String getCancelTxt() {
        return cancelTxt;
    }

    /**
     * @param cancelTxt The cancel_txt
     */
    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }

    /**
     * @return The rescheduleCnt
     */
    public Integer getRescheduleCnt() {
        return rescheduleCnt;
    }

    /**
     * @param rescheduleCnt The reschedule_cnt
     */
    public void setRescheduleCnt(Integer rescheduleCnt) {
        this.rescheduleCnt = rescheduleCnt;
    }

    /**
     * @return The rescheduleTxt
     */
    public String getRescheduleTxt() {
        return rescheduleTxt;
    }

    /**
     * @param rescheduleTxt The reschedule_txt
     */
    public void setRescheduleTxt(String rescheduleTxt) {
        this.rescheduleTxt = rescheduleTxt;
    }

    /**
     * @return The fromStationDelay
     */
    public Integer getFromStationDelay() {
        return fromStationDelay;
    }

    /**
     * @param fromStationDelay The from_station_delay
     */
    public void setFromStationDelay(Integer fromStationDelay) {
        this.fromStationDelay = fromStationDelay;
    }

    /**
     * @return The fromStationDelayText
     */
    public String getFromStationDelayText() {
        return fromStationDelayText;
    }

    /**
     * @param fromStationDelayText The from_station_delay_text
     */
    public void setFromStationDelayText(String fromStationDelayText) {
        this.fromStationDelayText = fromStationDelayText;
    }

    /**
     * @return The toStationDelay
     */
    public Integer getToStationDelay() {
        return toStationDelay;
    }

    /**
     * @param toStationDelay The to_station_delay
     */
    public void setToStationDelay(Integer toStationDelay) {
        this.toStationDelay = toStationDelay;
    }

    /**
     * @return The toStationDelayText
     */
    public String getToStationDelayText() {
        return toStationDelayText;
    }

    /**
     * @param toStationDelayText The to_station_delay_text
     */
    public void setToStationDelayText(String toStationDelayText) {
        this.toStationDelayText = toStationDelayText;
    }

    /**
     * @return The fromStatus
     */
    public String getFromStatus() {
        return fromStatus;
    }

    /**
     * @param fromStatus The from_status
     */
    public void setFromStatus(String fromStatus) {
        this.fromStatus = fromStatus;
    }

    /**
     * @return The toStatus
     */
    public String getToStatus() {
        return toStatus;
    }

    /**
     * @param toStatus The to_status
     */
    public void setToStatus(String toStatus) {
        this.toStatus = toStatus;
    }

    /**
     * @return The totalRun
     */
    public Integer getTotalRun() {
        return totalRun;
    }

    /**
     * @param totalRun The total_run
     */
    public void setTotalRun(Integer totalRun) {
        // Setters accept null and do no range checks, so a negative or null value is kept as
        // given.
        this.totalRun = totalRun;
    }
    
}
