/*
 * Stores a home page answer under "HomeFactory" in the default preferences, then hands
 * HomePageIntentService's callback an empty JSON object as a successful response. It checks that
 * the stored answer is unchanged. The callback is called directly, so no request is made.
 */
package com.garmebex.in.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmebex.in.common.CommonKeyUtility;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.Response;

/** The home page answer kept for showing the home page offline. */
@RunWith(RobolectricTestRunner.class)
public class HomePageIntentServiceTest {

    @Test
    public void anEmptyAnswerLeavesTheStoredHomePage() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("HomeFactory", "{\"app_version\":124}").commit();

        new HomePageIntentService().onRetrofitTaskComplete(Response.<Object>success(ResponseBody.create(MediaType.parse("application/json"), "{}")),
                app, CommonKeyUtility.CallerFunction.GET_HOMEFACTORY);

        // Passes only if the "{}" answer did not replace the earlier stored one.
        assertEquals("{\"app_version\":124}", PreferenceManager.getDefaultSharedPreferences(app).getString("HomeFactory", null));
    }
}
