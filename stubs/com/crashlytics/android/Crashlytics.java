// Stand-in for Fabric Crashlytics (served only from Fabric's own repository): no crash-report server can be had,
// so a reported exception goes to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    /** Records a caught (non-fatal) exception. */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal exception", throwable);
    }
}
