/*
 * Robolectric tests of how playing players move between placements and how placements are ranked
 * for playback. Two tests build a real activity with a tall scroll view and drive scrolling by
 * hand through scrollTo, which both moves the view and fires the tree's scroll-changed dispatch.
 * Every asynchronous effect is awaited with AdPlayerTestSdk.waitUntil, which polls a condition.
 * The helpers playerIn and playerParent find the PlayerWrapperView, either directly in one
 * placement or anywhere under the content view. The first test sets a process-wide debug flag, and
 * the After method clears it again.
 */
package com.syritia.adplayer.placements

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.view.children
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.AdPlayerTestSdk
import com.syritia.adplayer.player.PlaybackManager
import com.syritia.adplayer.player.PlayerWrapperView
import com.syritia.adplayermp.CommonPlacementsManager
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.web.config.Position
import com.syritia.debugbridge.AdPlayerDebugBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.concurrent.withLock

/**
 * A plain Application is enough here, so the SDK's views get an Android context without any host
 * app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingPlacementTest {

    /**
     * forceDefaultConfig lives on a shared object, so it would outlast the test that set it;
     * clearing it after every test puts later tests back on the served config.
     */
    @After
    fun servedConfigAgain() {
        AdPlayerDebugBridge.forceDefaultConfig = false
    }

    @Test
    fun playingPlayerFloatsWhileItsPlacementIsScrolledAwayAndComesBack() {
        val tag = AdPlayerTestSdk.readyTag()
        // the SDK's defaults float players (the host app's served config turns floating off)
        AdPlayerDebugBridge.forceDefaultConfig = true
        // The config is a state flow taken from the global container under its lock. Each poll
        // below asks for a refresh and reads the value again, until floating is enabled.
        val sdkConfig = lock.lock.withLock { di.get(SdkConfigProvider::class) }.config
        AdPlayerTestSdk.waitUntil("the default config") {
            AdPlayerDebugBridge.refreshConfig()
            sdkConfig.value.enableFloating
        }

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val placement = AdPlayerPlacementView(activity)
        // The 5000 px spacer under the placement leaves room to scroll the placement out of view.
        val scrollView = ScrollView(activity).apply {
            addView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(placement, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 5000)
            })
        }
        activity.setContentView(scrollView)
        placement.attachPlayerTag(tag.id)
        // The player wrapper is added to the placement asynchronously, so the test waits for it
        // before it drives playback.
        AdPlayerTestSdk.waitUntil("the player in the placement") { playerIn(placement) != null }

        // the app plays its tag, and the player reports that its content plays
        tag.resume()
        // Reports playback through the player's JavaScript bridge directly, as the web player
        // would, so that the tag's playing state turns true.
        playerIn(placement)!!.webView.playerJsBridge.onContentPlaying(null)
        AdPlayerTestSdk.waitUntil("the player playing") { tag.playingState.value.isPlaying }

        // At y = 3000 the placement, which sits at the top of the content, is scrolled far above
        // the viewport. The player is then searched for from the content root, because once it
        // floats it no longer sits in the original placement.
        scrollTo(scrollView, 3000)
        AdPlayerTestSdk.waitUntil("the player floating") {
            (playerParent(scrollView) as? AdPlayerPlacementView)?.type is PlacementType.Floating
        }

        scrollTo(scrollView, 0)
        // Scrolling back to 0 brings the placement on screen again, and the player must return to
        // it as a direct child.
        AdPlayerTestSdk.waitUntil("the player back in its placement") { playerIn(placement) != null }

        AdPlayerTestSdk.finish(controller)
    }

    @Test
    fun aFloatingPlacementAttachedAgainStillLearnsWhenItsParentLeavesTheScreen() {
        val tag = AdPlayerTestSdk.readyTag()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val parent = AdPlayerPlacementView(activity)
        val scope = FrameLayout(activity)
        val scrollView = ScrollView(activity).apply {
            addView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 5000)
            })
        }
        // The floating placement lives in its own FrameLayout beside the scroll view, so it is not
        // scrolled along with its parent placement.
        activity.setContentView(FrameLayout(activity).apply { addView(scrollView); addView(scope) })
        parent.attachPlayerTag(tag.id)
        // allPlacements is a state flow of the placement ids the manager currently knows.
        val placements = lock.lock.withLock { di.get(PlacementsManager::class) }.allPlacements
        // The parent must be known and visible before the floating view is built, because the
        // floating view is given the parent's id.
        AdPlayerTestSdk.waitUntil("the placement in view") {
            parent.placementId in placements.value && parent.logic.placementVisible
        }
        val floating = FloatingPlacementView(scope, parent.placementId, false).apply { attachPlayerTag(tag.id) }
        scope.addView(floating)
        AdPlayerTestSdk.waitUntil("the floating placement known") { floating.placementId in placements.value }

        // taken off the window and put back
        scope.removeView(floating)
        // Removing the view from the window unregisters it, and adding it back registers it again.
        // The scroll below then checks that the re-added view still receives its parent's updates.
        AdPlayerTestSdk.waitUntil("the floating placement gone") { floating.placementId !in placements.value }
        scope.addView(floating)
        AdPlayerTestSdk.waitUntil("the floating placement back") { floating.placementId in placements.value }

        scrollTo(scrollView, 3000)
        AdPlayerTestSdk.waitUntil("the floating placement told its parent is above") {
            // A positive top offset shows that the floating logic learned its parent moved above
            // the screen.
            floating.logic.parentHiddenOffset.top > 0
        }

        AdPlayerTestSdk.finish(controller)
    }

    @Test
    fun aCloseButtonCentredOnTopOrBottomSitsPastThatEdgeOfThePlayer() {
        AdPlayerTestSdk.initialize()
        val app = RuntimeEnvironment.getApplication()
        // The view is never attached to a window; only the layout params it writes to are checked.
        val floating = FloatingPlacementView(FrameLayout(app), PlacementId("parent"), false)
        val top = RelativeLayout.LayoutParams(50, 50)
        val bottom = RelativeLayout.LayoutParams(50, 50)

        floating.setCloseButtonPosition(Position.TOP, top, null, -50, floating.id)
        floating.setCloseButtonPosition(Position.BOTTOM, bottom, null, -50, floating.id)

        // With a 50 × 50 button and an offset of -50, TOP yields topMargin -50 and BOTTOM yields
        // bottomMargin -50. The button therefore sits a full height past that edge of the player.
        assertEquals(-50, top.topMargin)
        assertEquals(-50, bottom.bottomMargin)
    }

    @Test
    fun theTagOfTheMostShownPlacementIsPickedToPlay() {
        AdPlayerTestSdk.initialize()
        AdPlayer.initializePublisher(AdPlayerTestSdk.PUBLISHER_ID) {
            addTag("tag-home-instream")
            addTag("tag-pnr-outstream")
        }
        val tags = listOf("tag-home-instream", "tag-pnr-outstream").map { TagId(it) }
        val playback = lock.lock.withLock { di.get(PlaybackManager::class) }
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val wholeShown = AdPlayerPlacementView(activity)
        val partShown = AdPlayerPlacementView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // The two placements are stacked 200 px and 400 px high. The taller second one reaches
            // further down, and the test expects it to be the one only partly on screen.
            addView(wholeShown, ViewGroup.LayoutParams.MATCH_PARENT, 200)
            addView(partShown, ViewGroup.LayoutParams.MATCH_PARENT, 400)
        })

        // the placement shown in part comes first
        partShown.attachPlayerTag(tags[1].value)
        // The test waits for the first attached tag to be picked, so that the later switch to
        // tags[0] shows the pick follows exposure rather than the order of attaching.
        AdPlayerTestSdk.waitUntil("the first placement's tag to play") { playback.tagToPlay.value == tags[1] }
        wholeShown.attachPlayerTag(tags[0].value)

        AdPlayerTestSdk.waitUntil("the tag of the placement shown whole to play") {
            playback.tagToPlay.value == tags[0]
        }

        AdPlayerTestSdk.finish(controller)
    }

    @Test
    fun theCommonManagerKeepsTheMostExposedPlacementPicked() {
        CommonPlacementsManager.onPlacementCreated("first")
        CommonPlacementsManager.onPlacementCreated("second")

        // Given exposures of 80 and 40, the placement with 80 is expected to be picked.
        CommonPlacementsManager.onExposureUpdated("first", 80)
        CommonPlacementsManager.onExposureUpdated("second", 40)

        assertEquals("first", CommonPlacementsManager.pickedPlacement.value)
    }

    /**
     * Scrolls as the user does: Android tells the scroll listeners on the next frame, which
     * Robolectric does not draw.
     */
    private fun scrollTo(scrollView: ScrollView, y: Int) {
        scrollView.scrollTo(0, y)
        // dispatchOnScrollChanged is not public API, so it is reached by reflection and invoked on
        // the scroll view's own tree observer. This makes the listeners run at once.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged")
            .apply { isAccessible = true }
            .invoke(scrollView.viewTreeObserver)
    }

    /**
     * Only direct children are searched, so a player that has moved into a floating placement
     * gives null.
     */
    private fun playerIn(placement: AdPlayerPlacementView) =
        placement.children.firstOrNull { it is PlayerWrapperView } as PlayerWrapperView?

    /**
     * The placement that holds the player now, looked up from the screen's content view.
     */
    private fun playerParent(scrollView: View): ViewGroup? {
        // Depth-first search in child order that returns the parent of the first wrapper found, or
        // null if there is none. The !! throws if the root has no content view.
        val content = scrollView.rootView.findViewById<ViewGroup>(android.R.id.content)!!
        fun find(group: ViewGroup): PlayerWrapperView? = group.children.firstNotNullOfOrNull {
            it as? PlayerWrapperView ?: (it as? ViewGroup)?.let(::find)
        }
        return find(content)?.parent as ViewGroup?
    }
}
