/*
 * Serializable request with a trip id, a train start time and a food menu caching time. All three
 * are strings with plain accessors, and no format or time zone is checked or converted here.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class FoodCachingReqEntity implements Serializable
{

    String tripId;
    String trainStartTime;
    String foodMenuCachingTime;

    public String getTripId()
    {
        return tripId;
    }

    public void setTripId(String tripId)
    {
        this.tripId = tripId;
    }

    public String getTrainStartTime()
    {
        return trainStartTime;
    }

    public void setTrainStartTime(String trainStartTime)
    {
        this.trainStartTime = trainStartTime;
    }

    public String getFoodMenuCachingTime()
    {
        return foodMenuCachingTime;
    }

    public void setFoodMenuCachingTime(String foodMenuCachingTime)
    {
        this.foodMenuCachingTime = foodMenuCachingTime;
    }
}
