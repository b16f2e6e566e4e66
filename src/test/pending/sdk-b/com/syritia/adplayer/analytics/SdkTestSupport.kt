package com.syritia.adplayer.analytics

import android.content.Context
import android.os.Looper
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.analytics.crashreporitng.crashesHandler
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.storage.EditablePersistentStorage
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Starts the SDK the way its workers do (AdPlayer.initializeWithoutApp) on a config stored by an
 * earlier run, after clearing what an earlier test of this process left registered.
 */
internal fun startSdk(context: Context, storedConfig: JSONObject) {
    (PersistentStorageFactoryObject.getDefaultStorage(context) as EditablePersistentStorage)
        .putString("sdk_config", storedConfig.toString())
    AdPlayer.didInitialize.set(false)
    crashesHandler = null
    AdPlayer.initializeWithoutApp(context)
}

/** Runs the main looper and waits (up to 20 s) until the condition holds. */
internal fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    fail("timed out waiting for $what")
}
