/*
 * Holds one bus trip. Gson fills the fields from the search JSON, matching keys through
 * @SerializedName. There are no setters except setDurationTime, so every other value comes only
 * from deserialization. Departure and arrival arrive as minute counts in text, and clockTime turns
 * them into wall-clock strings for the public getters. getArrival_Time keeps the raw count. The
 * nested lists hold BoardingDroppingTimes and BusCancellationData, both Serializable, so a whole
 * trip can be serialized together with its points and policy.
 */
package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * One bus of a bus search: operator, type, times (minutes from the start of the journey day, as
 * text), fare, seats left, boarding and dropping points and cancellation policy.
 */
public class AvailableTrip implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("operator")
    @Expose
    private String operator;

    @SerializedName("travels")
    @Expose
    private String travels;

    @SerializedName("bus_type")
    @Expose
    private String busType;

    @SerializedName("doj")
    @Expose
    private String doj;

    @SerializedName("departure_time")
    @Expose
    private String departureTime;

    @SerializedName("arrival_time")
    @Expose
    private String arrivalTime;

    /**
     * Read from the JSON key "duration" and kept as text. It is the one value callers may
     * overwrite afterwards, through setDurationTime.
     */
    @SerializedName("duration")
    @Expose
    private String durationTime;

    /**
     * A plain double. A missing key leaves 0.0, and 0 seats or false likewise for the other
     * primitives below.
     */
    @SerializedName("fare")
    @Expose
    private double fare;

    @SerializedName("available_seats")
    @Expose
    private int availableSeats;

    @SerializedName("mticket_enabled")
    @Expose
    private boolean mTicketEnabled;

    @SerializedName("boarding_times")
    @Expose
    private List<BoardingDroppingTimes> boardingTimes;

    @SerializedName("dropping_times")
    @Expose
    private List<BoardingDroppingTimes> droppingTimes;

    @SerializedName("cancellation_policy")
    @Expose
    private List<BusCancellationData> cancellationPolicy;

    @SerializedName("cancellation_info")
    @Expose
    private String cancellationInfo;

    public String getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public String getTravels() {
        return travels;
    }

    public String getBusType() {
        return busType;
    }

    public String getDoj() {
        return doj;
    }

    /** Arrival in minutes from the start of the journey day (1500 is 01:00 the next day). */
    public String getArrival_Time() {
        return arrivalTime;
    }

    /** Arrival as a clock time, "HH:mm". */
    public String getArrivalTime() {
        // The day part is dropped, so arrival counts of 1500 and 60 both read "01:00". Use
        // getArrival_Time when the next-day difference matters.
        return clockTime(arrivalTime);
    }

    /** Departure as a clock time, "HH:mm". */
    public String getDepartureTime() {
        return clockTime(departureTime);
    }

    /** Minutes on the way as text, or "NA". */
    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public double getFare() {
        return fare;
    }

    public int getAvailableSeats() {
        return availableSeats;
    }

    public boolean getMTicketEnabled() {
        return mTicketEnabled;
    }

    public List<BoardingDroppingTimes> getBoardingTimes() {
        return boardingTimes;
    }

    public List<BoardingDroppingTimes> getDroppingTimes() {
        return droppingTimes;
    }

    public List<BusCancellationData> getCancellationPolicy() {
        return cancellationPolicy;
    }

    public String getCancellationInfo() {
        return cancellationInfo;
    }

    /**
     * Null passes through as null. Text that is not an integer throws NumberFormatException. The
     * count is wrapped to one day with modulo 1440 and then split into hours and minutes. Example:
     * "1500" gives 1500 % 1440 = 60, which is 60/60 = 1 hour and 60%60 = 0 minutes, so "01:00".
     * Example: "615" gives "10:15".
     */
    private static String clockTime(String minutes) {
        if (minutes == null) {
            return null;
        }
        int total = Integer.parseInt(minutes) % (24 * 60);
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is. %02d pads single
        // digits, so 5 minutes prints as "05".
        return String.format(Locale.ENGLISH, "%02d:%02d", total / 60, total % 60);
    }
}
