/*
 * A Serializable holder for a single local city name, which stays null until setLocalCityName is
 * called.
 */
package com.garmebex.in.retrofitentities.profile;

import java.io.Serializable;

public class LocalDetails implements Serializable {

    private String localCityName;

    public String getLocalCityName() {
        return localCityName;
    }

    public void setLocalCityName(String localCityName) {
        this.localCityName = localCityName;
    }
}
