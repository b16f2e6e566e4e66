/*
 * Each of the three ApiCallback outcomes becomes exactly one EventBus post, so a stories screen
 * subscribed to both event types gets one answer per request, either the list or an error kind.
 */
package com.garmebex.in.merchandise.requests;

import android.content.Context;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.merchandise.Events.StoriesErrorEvent;
import com.garmebex.in.merchandise.Events.StoriesLoadedEvent;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Response;

/**
 * Hears the fetched stories and hands them to the stories screens by the event bus; a failure is
 * posted as "internet" (no connection) or "other".
 */
public class StoriesRequest implements ApiCallback<List<RYStoriesEntity>> {

    @Override
    public void onResponse(Response<List<RYStoriesEntity>> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A response with a non-2xx HTTP status is treated as a server problem, so it is reported
        // as "other" and not as "internet".
        if (response.isSuccessful()) {
            EventBus.getDefault().post(new StoriesLoadedEvent(response.body()));
        } else {
            EventBus.getDefault().post(new StoriesErrorEvent("other"));
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        EventBus.getDefault().post(new StoriesErrorEvent("other"));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Only this path reports "internet"; both onFailure and an unsuccessful HTTP response
        // report "other".
        EventBus.getDefault().post(new StoriesErrorEvent("internet"));
    }
}
