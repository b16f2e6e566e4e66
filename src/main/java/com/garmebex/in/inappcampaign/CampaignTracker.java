package com.garmebex.in.inappcampaign;

import android.content.Context;

import com.garmebex.in.common.QGraphConfig;

import org.json.JSONObject;

/**
 * Reports a screen's steps (On_Create, On_Data_Load, On_Scroll, ...) as events to the push and
 * campaign SDK, whose in-app campaigns are triggered by event names: the event is named
 * "SCREEN_STEP" (Live_Status_On_Create).
 */
public class CampaignTracker {

    public static void trackEvent(String screen, String step, Context context) {
        if (context == null) {
            return;
        }
        QGraphConfig.createEventOnQGraph(context.getApplicationContext(), screen + "_" + step, new JSONObject());
    }
}
