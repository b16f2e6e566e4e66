/*
 * Runs the example activity end to end. The shared server is set up before the activity's onCreate
 * initializes the SDK. The network is announced after setup, and the main looper runs until the
 * placement holds a PlayerWrapper. The test then checks the placement's 16:9 sizing and drains the
 * SDK's main-thread work.
 */
package com.syritia.adplayer.example

import android.app.Application
import androidx.core.view.children
import com.syritia.adplayer.AdPlayerTestSdk
import com.syritia.adplayer.player.PlayerWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPlayerExampleTest {

    @Test
    fun exampleShowsTheTagsPlayerInItsPlacement() {
        // Must come before setup, because the activity's onCreate initializes the SDK, which reads
        // the setting then.
        AdPlayerTestSdk.startAdServer()
        val controller = Robolectric.buildActivity(AdPlayerExampleActivity::class.java).setup()
        val placement = controller.get().placementView
        // After setup, so the network callback the SDK registered while initializing is the one
        // told about the network.
        AdPlayerTestSdk.announceNetwork()

        AdPlayerTestSdk.waitUntil("the player in the placement") {
            placement.children.any { it is PlayerWrapper }
        }
        // the placement takes the player's 16:9 height for its width
        assertEquals((placement.width * 0.5625f).toInt().toFloat(), placement.height.toFloat(), 1f)

        // Drains the SDK's queued main-thread work, so it runs before Robolectric drops the
        // looper's messages at the end of the test.
        AdPlayerTestSdk.finish(controller)
    }
}
