package com.syritia.adplayer

import android.net.ConnectivityManager
import android.os.Looper
import com.syritia.adplayer.example.AdPlayerExampleActivity
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.syritia.adplayer.tags.PlayerTag
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.adserver.AdServer
import stub.adserver.TagScriptService

/**
 * The SDK once per test process, its tag scripts served by the ad-services stand-in.
 */
internal object AdPlayerTestSdk {
    const val PUBLISHER_ID = AdPlayerExampleActivity.PUBLISHER_ID
    const val TAG_ID = AdPlayerExampleActivity.TAG_ID

    private var server: AdServer? = null

    /**
     * Points the SDK at the ad-services stand-in; the SDK reads the setting when it initializes.
     */
    fun startAdServer() {
        if (server == null) server = AdServer.shared().also { TagScriptService().register(it) }
    }

    /**
     * Initializes the SDK, as the app does once.
     */
    fun initialize() {
        startAdServer()
        AdPlayer.initialize(RuntimeEnvironment.getApplication())
        announceNetwork()
    }

    /**
     * Robolectric tells no network callback that the default network is there, as Android does on
     * registration; the SDK waits for that before it downloads.
     */
    fun announceNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork ?: return
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /**
     * Initializes the SDK and the publisher's tag and waits until the tag is ready.
     */
    fun readyTag(): PlayerTag {
        initialize()
        AdPlayer.initializePublisher(PUBLISHER_ID) { addTag(TAG_ID) }
        var ready: AdPlayerTag? = null
        AdPlayer.getTagWhenReady(TAG_ID, object : AdPlayerTagInitCallback {
            override fun onTagReady(tag: AdPlayerTag) {
                ready = tag
            }

            override fun onError(error: AdPlayerError, tagId: String?) = Unit
        })
        waitUntil("tag $TAG_ID ready") { ready != null }
        return ready as PlayerTag
    }

    /**
     * Ends a test's activity and lets the SDK's work on the main thread finish: Robolectric drops
     * the main looper's messages after a test, and the SDK lives on in the next test.
     */
    fun finish(controller: ActivityController<*>) {
        controller.pause().stop().destroy()
        repeat(QUIET_ROUNDS) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private const val QUIET_ROUNDS = 20

    /**
     * Runs the main looper until [condition] holds; the SDK's background work goes on meanwhile.
     */
    fun waitUntil(what: String, timeoutMilli: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMilli
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
