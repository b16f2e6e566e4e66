package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One rule of a bus trip's cancellation policy: cancelling between the two times (hours before
 * departure) costs the given percentage of the fare.
 */
public class BusCancellationData implements Serializable {

    @SerializedName("from_hours")
    @Expose
    private int fromHours;

    @SerializedName("to_hours")
    @Expose
    private int toHours;

    @SerializedName("charge_percentage")
    @Expose
    private int chargePercentage;

    /** One line of the policy dialog. */
    @Override
    public String toString() {
        String window = toHours > 0 ? "Between " + toHours + " and " + fromHours + " hours before departure"
                : "Within " + fromHours + " hours of departure";
        return window + ": " + chargePercentage + "% charge";
    }
}
