/*
 * A Serializable pair of int options, one for the from station and one for the to station, each 0
 * until set.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class shape, so changing its
 * members breaks reading earlier saved data.
 */
public class TravelOptionEntity implements Serializable {

    private int option_at_to_station;
    private int option_at_from_station;

    public int getOption_at_from_station() {
        return option_at_from_station;
    }

    public void setOption_at_from_station(int option_at_from_station) {
        this.option_at_from_station = option_at_from_station;
    }

    public int getOption_at_to_station() {
        return option_at_to_station;
    }

    public void setOption_at_to_station(int option_at_to_station) {
        this.option_at_to_station = option_at_to_station;
    }
}
