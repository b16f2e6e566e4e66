/*
 * Shows an interstitial ad full screen for a tag whose id arrives as an intent extra, hosting an
 * InterstitialPlacementView inside the layout's container. onCreate looks the tag up in
 * TagsProvider's local tags, applies its interstitial configuration (background color, no-ad
 * timeout), then collects the tag's events and playing state in lifecycle coroutines. A dismiss
 * timer started in onCreate is cancelled as soon as the playing state leaves Initial; if it fires
 * first, the activity exits. Back press, the close intent, ad events and missing input all end in
 * exit, which runs its teardown once.
 */
package com.syritia.adplayer.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.config.getSdkConfig
import com.syritia.adplayer.databinding.ActivityInterstitialBinding
import com.syritia.adplayer.placements.InterstitialPlacementView
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerInterstitialConfiguration
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.concurrent.withLock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AdPlayerInterstitialActivity: AppCompatActivity() {

    companion object {
        /**
         * Checked in onNewIntent, where an intent carrying this action closes the activity.
         */
        const val ACTION_CLOSE = "adplayer_interstitial_close"
        /**
         * Extra holding the tag id string; onCreate reports an error and exits when it is absent.
         */
        const val TAG_ID_KEY = "adplayer_interstitial_tag_id"

        private val TAG = AdPlayerInterstitialActivity::class.simpleName.toString()
    }

    /**
     * The delegate is obtained from di while holding the shared lock.
     */
    private val tagsProvider: TagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }
    private val analytics: Analytics by lock.lock.withLock { di.inject(Analytics::class) }

    private var placement: InterstitialPlacementView? = null

    lateinit var binding: ActivityInterstitialBinding
    /**
     * True when the tag was still in Initial at creation; when false, the playing-state collector
     * calls resume on the tag.
     */
    internal var isFirstLaunch = true
    /**
     * Set on AdVideoComplete so that a later AdImpression is read as the start of another ad and
     * closes the activity.
     */
    internal var didFinishVideo = false
    /**
     * Becomes true once a Playing state is seen while resuming, which stops further resume calls.
     */
    internal var didResumePlayNotFirstLaunch = false

    private var configuration: AdPlayerInterstitialConfiguration? = null

    /**
     * Guards exit so its teardown and the dismiss listener run once, even if the timer and an ad
     * event both try to close.
     */
    private var wasClosed = false;

    /**
     * The timer is stopped before closing the placement so it cannot fire a second exit, and the
     * listener is notified before finish.
     */
    internal fun exit(reason: String) {
        logd(TAG, "exit($reason) called, configuration: $configuration")
        if (wasClosed) {
            return
        }
        wasClosed = true

        stopDismissTimer()
        placement?.close()

        configuration?.dismissListener?.onDismissed()

        finish()
    }

    private fun handleBackPress() {
        logd(TAG, "handleBackPress() called")
        // A null configuration or a null dismissOnBack both count as true, so back closes unless
        // the configuration explicitly sets false.
        if (configuration?.dismissOnBack != false) {
            exit("back press")
        }
    }

    /**
     * The configured value wins over the SDK default; for example noAdTimeoutSec = 5 gives a 5
     * second timer. Any earlier timer is cancelled first, so at most one runs.
     */
    private fun startDismissTimer(userConfig: Duration?) {
        val sdkConfig = getSdkConfig().interstitialNoAdDismiss

        stopDismissTimer()
        logd(TAG, "startDismissTimer() called with: userConfigSec = $userConfig, sdkConfigSec = $sdkConfig")
        // Runs in lifecycleScope, so the job is cancelled when the activity is destroyed.
        dismissTimer = lifecycleScope.launchWhenCreated {
            delay(userConfig ?: sdkConfig)

            logd(TAG, "startDismissTimer: dismiss timer fired")

            exit("dismiss timer")
        }
    }

    private var dismissTimer: Job? = null
    /**
     * The job reference is kept after cancel; cancelling an already cancelled or finished job has
     * no effect.
     */
    internal fun stopDismissTimer() {
        dismissTimer?.let {
            logd(TAG, "stopDismissTimer() called")
            it.cancel()
        }
    }

    /**
     * Uses the view from createAndroidxWidget when it returns one, otherwise falls back to default
     * inflation.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
        createAndroidxWidget(name, context, attrs) ?: super.onCreateView(parent, name, context, attrs)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logd(TAG, "onCreate() called with: savedInstanceState = $savedInstanceState")
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Bound to this activity's lifecycle; it replaces default back handling, so back only
        // closes through handleBackPress.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        intent?.let {
            val tagId = it.getStringExtra(TAG_ID_KEY)
            if (tagId == null) {
                loge(TAG, "onCreate: no tag id!")
                analytics.onAnalyticsEvent(AnalyticsEvent.Error("interstitialWithoutTagId"))
                exit("no tag id")
                return
            }

            // Reads the current snapshot of local tags; a tag added later is not seen.
            val tag = tagsProvider.localTags.value[tagId.getTagId()]
            if (tag == null) {
                loge(TAG, "onCreate: no local tag")
                analytics.onAnalyticsEvent(AnalyticsEvent.Error("interstitialWithoutTag"))
                exit("no local tag")
                return
            }

            configuration = tag.interstitialConfiguration
            // A tag already past Initial was shown before, so the screen must resume it rather
            // than wait for a first start.
            isFirstLaunch = tag.playingState.value is AdPlayerPlayingState.Initial

            logd(TAG, "configuration: $configuration, isFirstLaunch: $isFirstLaunch")

            binding.interstitialContainer.let {
                placement = InterstitialPlacementView(it.context).apply {
                    attachPlayerTag(tagId)
                    label = "interstitial_" + tag.who
                }

                // Full width, wrapped height, constrained to all four parent edges so the
                // placement is centered vertically.
                val placementLayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                it.addView(placement, placementLayoutParams)
            }

            // Falls back to black; the same color is passed to the placement so both backgrounds
            // match.
            val backgroundColor = tag.interstitialConfiguration?.backgroundColor ?: Color.BLACK
            binding.interstitialContainer.setBackgroundColor(backgroundColor)
            placement?.placementBackgroundColor = backgroundColor

            // A null noAdTimeoutSec leaves the SDK default in effect.
            val userAutoDismissInterval = tag.interstitialConfiguration?.noAdTimeoutSec?.let { it.toDuration(DurationUnit.SECONDS) }
            startDismissTimer(userAutoDismissInterval)

            // Video completion or skip only closes when there is no companion, leaving the
            // companion on screen; Closed always exits.
            lifecycleScope.launchWhenCreated {
                tag.eventsFlow.collect {
                    logd(TAG, "tag event: $it ($didFinishVideo)")
                    when (it) {
                        is AdPlayerEvent.AdVideoComplete -> {
                            didFinishVideo = true
                            if (!it.hasCompanion) {
                                exit("ad completed")
                            }
                        }
                        is AdPlayerEvent.AdSkipped -> {
                            if (!it.hasCompanion) {
                                exit("ad skipped")
                            }
                        }
                        is AdPlayerEvent.Closed -> {
                            exit("ad closed")
                        }
                        is AdPlayerEvent.AdImpression -> {
                            if (didFinishVideo) {
                                // An impression after the video completed belongs to the next ad
                                exit("next ad")
                            }
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
            }

            // Initial shows the spinner on top; any other state cancels the no-ad timer and hides
            // it, so the timer only fires if the tag never leaves Initial.
            lifecycleScope.launchWhenCreated {
                tag.playingState.collect {
                    logd(TAG, "playing state: $it, isFirstLaunch: $isFirstLaunch, didResumePlayNotFirstLaunch: $didResumePlayNotFirstLaunch")
                    when (it) {
                        is AdPlayerPlayingState.Initial -> {
                            binding.progressBar.visibility = ProgressBar.VISIBLE
                            binding.progressBar.bringToFront()
                        }
                        else -> {
                            stopDismissTimer()
                            binding.progressBar.visibility = ProgressBar.GONE
                        }
                    }

                    // Resume is called on each emission up to and including the first Playing one;
                    // for example Paused then Playing calls resume twice, then stops.
                    if (!didResumePlayNotFirstLaunch && !isFirstLaunch) {
                        logd(TAG, "resuming tag because not first launch")
                        tag.resume()
                        if (it is AdPlayerPlayingState.Playing) {
                            didResumePlayNotFirstLaunch = true
                        }
                    }
                }
            }

            // Skips the no-intent error path below.
            return
        }

        // Reached only when the activity was started with a null intent.
        loge(TAG, "onCreate: no intent!")
        analytics.onAnalyticsEvent(AnalyticsEvent.Error("interstitialWithoutIntent"))
        exit("no intent")
    }

    override fun onDestroy() {
        super.onDestroy()

        logd(TAG, "onDestroy() called")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            // Intents with any other action are ignored.
            if (it.action == ACTION_CLOSE) {
                logd(TAG, "onNewIntent() called with: with close action")
                exit("close intent")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        logd(TAG, "onPause() called")

    }
    override fun onResume() {
        super.onResume()
        logd(TAG, "onResume() called")

        // Called on every resume, so it is applied again after the activity returns to the
        // foreground.
        hideSystemUi(this)
    }
}
