// Stand-in for the SurveyMonkey Android SDK (which no registry serves): the surveys live on SurveyMonkey's servers,
// which can't be had, so a survey is never taken; asking for one answers "cancelled" to the asking activity.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

/** Shows a survey (by its hash) and hands the answers back to the activity that asked, in onActivityResult. */
public class SurveyMonkey {
    private static final String TAG = "SurveyMonkey";

    /** Set up for the app; the real SDK would also check here whether the survey should be prompted. */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash) {
        Log.d(TAG, appName + " may show survey " + surveyHash);
    }

    /** The survey can't be loaded, so the activity gets RESULT_CANCELED for requestCode, with no respondent. */
    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
        try {
            activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                    .send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "survey result not delivered", e);
        }
    }
}
