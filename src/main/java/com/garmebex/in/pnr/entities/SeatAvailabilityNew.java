/*
 * Holds one seat-availability result as plain properties: numeric bounds and counts, display
 * strings, UI state flags, and linked urgency and tatkal-quota objects. Each accessor only reads
 * or writes its own field, with no checks or conversions. Because the class is Serializable, every
 * field type it holds must be serializable too.
 */
package com.garmebex.in.pnr.entities;

import com.garmebex.in.seatavailability.entities.TatkalQuotaDataEntity;

import java.io.Serializable;

import garmebex.pnr.entities.Urgency;

public class SeatAvailabilityNew implements Serializable {


    /**
     * These are boxed, so each stays null until set. Their getters can return null, and unboxing
     * that null into an int throws.
     */
    private Integer smin, smax, id, percentage, dataPoints;
    /**
     * These start false. The getter and setter for isClicked are named isClicked and setClicked,
     * not after the field.
     */
    private boolean isClicked, showDetails, show_book_button;

    private String probability_for_searched_class;

    private String status_for_searched_class;
    private String date;
    private String message;
    /**
     * Starts at -1 until setOptionClicked stores a value. Unlike the boxed fields, it is never
     * null.
     */
    private int optionClicked = -1;

    private String asOf;

    private String rushText;
    private Urgency urgency;

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int searchResultId;

    /**
     * Stored and returned by reference. Changes made through the getter's result show up in this
     * object.
     */
    private TatkalQuotaDataEntity tatkalQuotaDataEntity;

    private String ticketingDeeplink;


    public String getAsOf() {
        return asOf;
    }

    public Integer getDataPoints() {
        return dataPoints;
    }

    public String getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getOptionClicked() {
        return optionClicked;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public String getProbability_for_searched_class() {
        return probability_for_searched_class;
    }

    public String getRushText() {
        return rushText;
    }

    public int getSearchResultId() {
        return searchResultId;
    }

    public Integer getSmax() {
        return smax;
    }

    public Integer getSmin() {
        return smin;
    }

    public String getStatus_for_searched_class() {
        return status_for_searched_class;
    }

    public TatkalQuotaDataEntity getTatkalQuotaDataEntity() {
        return tatkalQuotaDataEntity;
    }

    public String getTicketingDeeplink() {
        return ticketingDeeplink;
    }

    public Urgency getUrgency() {
        return urgency;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public boolean isShow_book_button() {
        return show_book_button;
    }

    public void setAsOf(String asOf) {
        this.asOf = asOf;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDataPoints(Integer dataPoints) {
        this.dataPoints = dataPoints;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setOptionClicked(int optionClicked) {
        this.optionClicked = optionClicked;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public void setProbability_for_searched_class(String probability_for_searched_class) {
        this.probability_for_searched_class = probability_for_searched_class;
    }

    public void setRushText(String rushText) {
        this.rushText = rushText;
    }

    public void setSearchResultId(int searchResultId) {
        this.searchResultId = searchResultId;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setShow_book_button(boolean show_book_button) {
        this.show_book_button = show_book_button;
    }

    /**
     * No check keeps smin at or below smax; each bound is stored exactly as given.
     */
    public void setSmax(Integer smax) {
        this.smax = smax;
    }

    public void setSmin(Integer smin) {
        this.smin = smin;
    }

    public void setStatus_for_searched_class(String status_for_searched_class) {
        this.status_for_searched_class = status_for_searched_class;
    }

    /**
     * This and setUrgency accept null, which simply clears the link.
     */
    public void setTatkalQuotaDataEntity(TatkalQuotaDataEntity tatkalQuotaDataEntity) {
        this.tatkalQuotaDataEntity = tatkalQuotaDataEntity;
    }

    public void setTicketingDeeplink(String ticketingDeeplink) {
        this.ticketingDeeplink = ticketingDeeplink;
    }

    public void setUrgency(Urgency urgency) {
        this.urgency = urgency;
    }
}
