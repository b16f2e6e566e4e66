/*
 * Serializable city choice with ids, a name and three status flags that start false.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class CityPreferences implements Serializable
{

    public int cityId;
    public int stateId;
    public String cityName;
    public boolean isDeleted = false;
    public boolean isAdded = false;
    public boolean isUserPreferred=false;
}
