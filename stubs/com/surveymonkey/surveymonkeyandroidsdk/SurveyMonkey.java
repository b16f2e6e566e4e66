// Stand-in for the SurveyMonkey Android SDK (which no registry serves): the surveys live on SurveyMonkey's servers,
// which can't be had, so no survey is ever shown and no answers come back.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.util.Log;

/** Shows a survey (by its hash); the real SDK hands the answers back to the asking activity in onActivityResult. */
public class SurveyMonkey {
    private static final String TAG = "SurveyMonkey";

    public void onStart(Activity activity, String appName, int requestCode, String surveyHash) {
        Log.d(TAG, appName + " may show survey " + surveyHash);
    }

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
        Log.d(TAG, "survey " + surveyHash + " not shown: no survey server");
    }
}
