/*
 * Hosts a single ad placement in a full-screen activity: on creation it reads a tag id from the
 * launch intent, builds a FullscreenPlacementView for it and fills the layout's container with
 * that view. The tag id is then looked up among the provider's local tags to label the view and
 * clear the tag's flag for a launched full-screen activity. A missing intent, tag id or local tag
 * reports its own analytics error and finishes the activity. A back press or a new intent carrying
 * ACTION_CLOSE also finishes it, and the system UI is hidden again on every resume.
 */
package com.syritia.adplayer.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.syritia.adplayer.R
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.placements.FullscreenPlacementView
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.platform.log
import kotlin.concurrent.withLock

class AdPlayerFullscreenActivity : AppCompatActivity() {

    /**
     * Each dependency is taken from the shared container while holding its lock, once, when the
     * activity instance is constructed.
     */
    private val tagsProvider: TagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }
    private val analytics: Analytics by lock.lock.withLock { di.inject(Analytics::class) }
    private val performanceRecorder: PerformanceRecorder by lock.lock.withLock { di.inject(PerformanceRecorder::class) }

    private fun goToFullScreen() = hideSystemUi(this)

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
        createAndroidxWidget(name, context, attrs) ?: super.onCreateView(parent, name, context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_player_fullscreen)
        performanceRecorder.info("fullscreen activity created")

        // Lets content draw behind the system bars so the placement can cover the whole screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Enabled from the start, so every back press is routed through handleBackPress, which
        // logs and then finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        intent?.let { launchIntent ->
            launchIntent.getStringExtra(TAG_ID_KEY)?.let { tagId ->
                findViewById<ViewGroup>(R.id.adplayer_fullscreen_container)!!
                    .let { container ->
                        FullscreenPlacementView(container.context).run {
                            this.attachPlayerTag(tagId)
                            setBackgroundColor(Color.TRANSPARENT)
                            container.addView(
                                this,
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                            // The view is already attached at this point, so a missing local tag
                            // finishes the activity with the view in place; the lookup key is
                            // tagId.getTagId(), not the raw extra.
                            tagsProvider.localTags.value[tagId.getTagId()]?.let { tag ->
                                this.label = "full_screen_${tag.who}"
                                tag.didLaunchFullscreenActivity = false
                            } ?: run {
                                log(TAG, "onCreate: no local tag")
                                analytics.onAnalyticsEvent(AnalyticsEvent.Error("fullScreenWithoutTag"))
                                handleBackPress()
                            }
                        }
                    }
            } ?: run {
                log(TAG, "onCreate: no tag id!")
                analytics.onAnalyticsEvent(AnalyticsEvent.Error("fullScreenWithoutTagId"))
                handleBackPress()
            }
        } ?: run {
            log(TAG, "onCreate: no intent!")
            analytics.onAnalyticsEvent(AnalyticsEvent.Error("fullScreenWithoutIntent"))
            handleBackPress()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        log(TAG, "onNewIntent() called with: intent = $intent")
        intent?.action?.let { action ->
            if (action == ACTION_CLOSE) {
                handleBackPress()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation, so coming back to the activity hides the
        // system UI again.
        goToFullScreen()
    }

    private fun handleBackPress() {
        log(TAG, "handleBackPress() called")
        finish()
    }

    companion object {
        private const val TAG = "AdPlayerFullscreenActiv"
        const val TAG_ID_KEY = "adplayer_fullscreen_tag_id"
        const val ACTION_CLOSE = "adplayer_fullscreen_close"
    }
}
