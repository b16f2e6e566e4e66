package com.garmebex.in.food.entity;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IPushAlerData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The journey a push asks to prepare a food cart for; the same object is the body of the
 * request that prepares that cart.
 */
public class CartCreationPushData implements IPushAlerData, Serializable {

    @SerializedName("journey_id")
    @Expose
    private long journeyId;

    public long getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(long journeyId) {
        this.journeyId = journeyId;
    }

    @Override
    public CommonKeyUtility.PUSH_TYPE getPushType() {
        return CommonKeyUtility.PUSH_TYPE.ADD_TO_CART;
    }
}
