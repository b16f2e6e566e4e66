package com.garmebex.in.pnr.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one seat's confirmation-probability entry. Every field is a String or a boxed
 * Integer, so a missing key leaves null. Unboxing id, smin, smax or dataPoints without a check
 * throws NullPointerException.
 */
public class Seat implements Serializable
{

    @SerializedName("seat_number")
    @Expose
    private String seatNumber;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * conf_probability arrives as a String, so it must be parsed before any numeric comparison.
     */
    @SerializedName("conf_probability")
    @Expose
    private String confProbability;
    /**
     * smin and smax are stored as received. Nothing here checks that smin is not greater than
     * smax.
     */
    @SerializedName("smin")
    @Expose
    private Integer smin;
    @SerializedName("smax")
    @Expose
    private Integer smax;
    /**
     * A raw count from the payload, with no range check.
     */
    @SerializedName("data_points")
    @Expose
    private Integer dataPoints;
    @SerializedName("quota")
    @Expose
    private String quota;

    /**
     * 
     * @return
     *     The seatNumber
     */
    public String getSeatNumber() {
        return seatNumber;
    }

    /**
     * 
     * @param seatNumber
     *     The seat_number
     */
    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The confProbability
     */
    public String getConfProbability() {
        return confProbability;
    }

    /**
     * 
     * @param confProbability
     *     The conf_probability
     */
    public void setConfProbability(String confProbability) {
        this.confProbability = confProbability;
    }

    /**
     * 
     * @return
     *     The smin
     */
    public Integer getSmin() {
        return smin;
    }

    /**
     * 
     * @param smin
     *     The smin
     */
    public void setSmin(Integer smin) {
        this.smin = smin;
    }

    /**
     * 
     * @return
     *     The smax
     */
    public Integer getSmax() {
        return smax;
    }

    /**
     * 
     * @param smax
     *     The smax
     */
    public void setSmax(Integer smax) {
        this.smax = smax;
    }

    /**
     * 
     * @return
     *     The dataPoints
     */
    public Integer getDataPoints() {
        return dataPoints;
    }

    /**
     * 
     * @param dataPoints
     *     The data_points
     */
    public void setDataPoints(Integer dataPoints) {
        this.dataPoints = dataPoints;
    }

    /**
     * 
     * @return
     *     The quota
     */
    public String getQuota() {
        return quota;
    }

    /**
     * 
     * @param quota
     *     The quota
     */
    public void setQuota(String quota) {
        this.quota = quota;
    }

}
