/*
 * Gives each lifecycle callback it overrides an empty body and is open, so a subclass can override
 * only the callbacks it needs and inherit no-ops for the rest.
 */
package com.syritia.adplayer.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal open class ActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) { }

    override fun onActivityStarted(activity: Activity) { }

    override fun onActivityResumed(activity: Activity) { }

    override fun onActivityPaused(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) { }
}
