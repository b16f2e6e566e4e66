/*
 * Fetches a train's running status for one date in the background and raises a notification when
 * the server returns usable data. onHandleIntent copies the intent extras into fields,
 * buildUrlAndFetch formats the request URL from them, and fetchFromServer sends it. onResponse and
 * onError read the same fields later, so those fields must be set before the request starts. With
 * no network, or on a network error, TrainStatusNotifier.handleNetworkUnavailable receives the
 * same train number, date and start day.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.TrainStatusNotifier;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

/**
 * Fetches the live status of a train in the background and notifies the user
 * once an updated status is available.
 */
public class FetchLiveTrainStatusService extends IntentService implements ApiCallback<Object> {

    private static final String TAG = "FetchLiveTrainStatusService";
    /**
     * Empty defaults mean a missing extra puts an empty value into the URL rather than null.
     */
    private String trainNo = "", todayDate = "";
    private OnTheGo trainStatus;
    /**
     * Set to 1 for today through 4 for three days ago; any other date leaves the value it already
     * had, 0 at first.
     */
    private int dayOffset;
    String slipTrainNo = "";
    private String src = "";
    private String statusUrl = "";
    private Context context;
    /**
     * -1 means no start day was given; buildUrlAndFetch adds the parameter only for other values.
     */
    int startDay=-1;
    private String trainName = null;


    public FetchLiveTrainStatusService() {
        super("FetchLiveTrainStatusService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        Bundle bundle = intent.getExtras();
        // Each field is overwritten only when its extra is present, so an intent that lacks one
        // reuses the value left by an earlier intent handled by the same service instance.
        if (intent.hasExtra("trainNo"))
            trainNo = bundle.getString("trainNo");


        if (intent.hasExtra("slipTrainNo"))
            slipTrainNo = bundle.getString("slipTrainNo");


        if (intent.hasExtra("todayDate"))
            todayDate = bundle.getString("todayDate");


        if (intent.hasExtra("src"))
            src = bundle.getString("src");


        if (intent.hasExtra("start_day"))
            startDay=bundle.getInt("start_day");

        if(intent.hasExtra("trainName"))
            trainName = intent.getStringExtra("trainName");

        // Dates use the yyyy-MM-dd pattern in the device time zone, so todayDate must use the same
        // pattern to match any of them.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterday = dateFormat.format(cal.getTime());
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -2);
        String twoDaysAgo = dateFormat.format(cal1.getTime());
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DATE, -3);
        String threeDaysAgo = dateFormat.format(cal2.getTime());

        // For example, if todayDate equals yesterday's string, dayOffset becomes 2; a future date
        // or one older than three days matches no branch.
        if (todayDate.equals(today)) {
            dayOffset = 1;
        } else if (todayDate.equals(yesterday)) {
            dayOffset = 2;
        } else if (todayDate.equals(twoDaysAgo)) {
            dayOffset = 3;
        } else if (todayDate.equals(threeDaysAgo)) {
            dayOffset = 4;
        }
        buildUrlAndFetch(true);
    }

    private void buildUrlAndFetch(boolean showsocketexception) {

        // The template takes the train number, the date and the flag, in that order.
        statusUrl = String.format(ApiUrls.getOnTheGoUrl(), trainNo, todayDate, showsocketexception);
        if(startDay!=-1){
            // For example, startDay 2 appends "&start_day=2", so the formatted URL must already
            // carry a query string.
            statusUrl = statusUrl+"&start_day="+startDay;
        }
        fetchFromServer();
    }

    private void fetchFromServer() {
        // context is the service itself, assigned at the start of onHandleIntent.
        if (CommonUtils.isNetworkAvailable(context)) {
            DebugLog.log("URL onthe go",statusUrl);
            ApiRequest base = new ApiRequest<>(
                    FetchLiveTrainStatusService.this,
                    CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.ON_THE_GO,
                    statusUrl,
                    getApplicationContext()
            );
            base.execute();
        } else {
            TrainStatusNotifier.handleNetworkUnavailable(trainNo, todayDate, startDay, context);
        }
    }

    @Override
    public void onResponse(Response<Object> response,
                                  Context context,
                                  CommonKeyUtility.CallerFunction callerFunction) {
        // Only a successful response whose body is an OnTheGo is used; anything else ends here
        // without a notification.
        if (response.isSuccessful()) {
            if (response.body() != null && response.body() instanceof OnTheGo) {
                trainStatus = (OnTheGo) response.body();
                // Notifies when success is true, or when no captcha is requested even though
                // success is false; success=false with show_captcha=true produces no notification.
                if (trainStatus != null &&
                        (trainStatus.getSuccess() || !trainStatus.getShow_captcha())) {
                    String message = "Train no. " + trainNo + " status has updated. Please check now.";
                    CommonUtils.showTrainStatusNotification("Train status updated!", trainNo, todayDate, startDay, message, TrainStatusActivity.class, trainStatus, context);
                }
            }
        }
    }

    /**
     * Unlike onError, a failure here does nothing and the user gets no fallback notice.
     */
    @Override
    public void onFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
    }

    @Override
    public void onError(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
        TrainStatusNotifier.handleNetworkUnavailable(trainNo, this.todayDate, startDay, context);
    }

}
