/*
 * Checks the SDK's two activities under Robolectric. Each test readies the publisher's tag through
 * AdPlayerTestSdk and launches the activity with the tag's id as an intent extra. It then runs the
 * main looper until the activity's placement view holds a PlayerWrapper child, drives the close
 * path (a new intent with ACTION_CLOSE, or the back dispatcher) and asserts that the activity is
 * finishing. Each test ends with AdPlayerTestSdk.finish, so the SDK's queued main-thread work runs
 * before the next test reuses the same SDK.
 */
package com.syritia.adplayer.activities

import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.children
import com.syritia.adplayer.AdPlayerTestSdk
import com.syritia.adplayer.R
import com.syritia.adplayer.placements.FullscreenPlacementView
import com.syritia.adplayer.placements.InterstitialPlacementView
import com.syritia.adplayer.player.PlayerWrapper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPlayerActivitiesTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun fullscreenActivityShowsTheTagsPlayerAndClosesOnTheCloseAction() {
        val tag = AdPlayerTestSdk.readyTag()
        val controller = Robolectric.buildActivity(
            AdPlayerFullscreenActivity::class.java,
            Intent(app, AdPlayerFullscreenActivity::class.java)
                .putExtra(AdPlayerFullscreenActivity.TAG_ID_KEY, tag.id)
        ).setup()
        val activity = controller.get()
        // single() throws unless the container holds exactly one child, and the cast fails if that
        // child is not a FullscreenPlacementView.
        val placement = activity.findViewById<ViewGroup>(R.id.adplayer_fullscreen_container)!!
            .children.single() as FullscreenPlacementView

        AdPlayerTestSdk.waitUntil("the player in full screen") {
            placement.children.any { it is PlayerWrapper }
        }

        // newIntent delivers the intent to the running activity instead of building a new one, so
        // the close action reaches the activity under test.
        controller.newIntent(
            Intent(app, AdPlayerFullscreenActivity::class.java).setAction(AdPlayerFullscreenActivity.ACTION_CLOSE)
        )
        assertTrue(activity.isFinishing)
        AdPlayerTestSdk.finish(controller)
    }

    @Test
    fun interstitialActivityShowsTheTagAndTellsItsDismissListenerOnBack() {
        val tag = AdPlayerTestSdk.readyTag()
        var dismissed = false
        // The dismiss listener is registered on the tag before the activity is built, so the back
        // press below has a listener to report to.
        tag.interstitial().onDismissed { dismissed = true }.launch()
        val controller = Robolectric.buildActivity(
            AdPlayerInterstitialActivity::class.java,
            Intent(app, AdPlayerInterstitialActivity::class.java)
                .putExtra(AdPlayerInterstitialActivity.TAG_ID_KEY, tag.id)
        ).setup()
        val activity = controller.get()
        val placement = activity.binding.interstitialContainer.children.single() as InterstitialPlacementView

        AdPlayerTestSdk.waitUntil("the player in the interstitial") {
            placement.children.any { it is PlayerWrapper }
        }

        // Back goes through the dispatcher, so the callbacks the activity registered on it run as
        // they do on a device.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(dismissed)
        assertTrue(activity.isFinishing)
        AdPlayerTestSdk.finish(controller)
    }
}
