/*
 * Share payload that identifies a trip by its id and always reports the TRIP share type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IShareContent;

public class TripData implements IShareContent {

    public TripData(int trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * Package-private with no setter, so only the constructor and classes in this package can
     * change it.
     */
    int trip_id;

    public int getTripId() {
        return trip_id;
    }

    @Override
    public CommonKeyUtility.ShareType getShareType() {
        return CommonKeyUtility.ShareType.TRIP;
    }
}
