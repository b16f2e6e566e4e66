/*
 * Maps a running screen to a fixed name string by checking its activity class, and lists the
 * positions where an in-app campaign image can be placed.
 */
package com.garmebex.in.inappcampaign;

import android.app.Activity;

import com.garmebex.in.activities.FareAtStationListActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.activities.SeatAvailabilityActivity;
import com.garmebex.in.activities.TimeTableScheduleDetailActivity;
import com.garmebex.in.activities.TrainBetweenStationsActivityNew;

/**
 * In-App-Campaign Base class
 *
 */
public class InAppCampaignBaseClass {
    /**
     * The checks run in order as instanceof tests, so a subclass of a listed activity gets that
     * activity's name. A null activity, or any class not listed, falls through and gets "UNKNOWN".
     */
    public static String getActivityScreenName(Activity activity) {
        if (activity instanceof TimeTableScheduleDetailActivity) {
            return "TIME_TABLE";
        } else if (activity instanceof SeatAvailabilityActivity) {
            return "SEAT_AVAILABILITY";
        } else if (activity instanceof OnTheGoActivity) {
            return "LIVE_TRAIN_STATUS";
        } else if (activity instanceof PNRStatusActivity) {
            return "PNR_STATUS";
        } else if (activity instanceof TrainBetweenStationsActivityNew) {
            return "TBS";
        } else if (activity instanceof FareAtStationListActivity) {
            return "FARE_CALCULATOR";
        }
        return "UNKNOWN";
    }


    /**
     * Seven placement slots. There is no bottom-centre slot.
     */
    public static enum IN_APP_IMAGE_POSITION {TOP_LEFT, TOP_CENTRE, TOP_RIGHT, LEFT_CENTRE, RIGHT_CENTRE, BOTTOM_LEFT, BOTTOM_RIGHT}
}
