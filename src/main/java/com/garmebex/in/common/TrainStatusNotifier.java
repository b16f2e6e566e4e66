package com.garmebex.in.common;

import android.content.Context;

import com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity;

/**
 * The background live-status check (FetchLiveTrainStatusService) could not reach the server: the
 * user is told that the train's status was not updated, and the notification opens the status
 * screen for the train and start date to check again.
 */
public class TrainStatusNotifier {

    public static void handleNetworkUnavailable(String trainNo, String todayDate, int startDay, Context context) {
        if (context == null || trainNo == null || trainNo.isEmpty()) {
            return;
        }
        String message = "Train no. " + trainNo + " status could not be updated: no internet connection. Tap to check again.";
        CommonUtils.showTrainStatusNotification("Train status not updated", trainNo, todayDate, startDay, message,
                TrainStatusActivity.class, null, context);
    }
}
