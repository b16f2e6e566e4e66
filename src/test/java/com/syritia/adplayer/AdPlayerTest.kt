package com.syritia.adplayer

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import com.syritia.adplayer.placements.AdPlayerPlacementView
import com.syritia.adplayer.player.PlayerWrapperView
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.AdPlayerPublisherConfiguration
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagConfiguration
import com.syritia.adplayer.tags.AdPlayerTagEventsListener
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.PlayerTagImpl
import com.syritia.adplayer.tags.PlayerType
import com.syritia.adplayer.tags.TagInitData
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayermp.PublisherId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.storage.EditablePersistentStorage
import com.syritia.adplayermp.utils.PlayerResult
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stub.adserver.AdServer
import stub.adserver.TagScriptService
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.withLock

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPlayerTest {

    companion object {
        private const val PUBLISHER = "pub-garmebex"
        private val tagScripts = TagScriptService()
        private var initialized = false

        @BeforeClass
        @JvmStatic
        fun startAdServer() {
            tagScripts.register(AdServer.shared())
        }
    }

    /** What an init callback received: a tag or an error. */
    private class Outcome : AdPlayerTagInitCallback {
        @Volatile var tag: AdPlayerTag? = null
        @Volatile var error: AdPlayerError? = null
        @Volatile var errorTagId: String? = null
        override fun onTagReady(tag: AdPlayerTag) { this.tag = tag }
        override fun onError(error: AdPlayerError, tagId: String?) { this.error = error; errorTagId = tagId }
        val done get() = tag != null || error != null
    }

    @Before
    fun initialize() {
        // The SDK starts once per process; a start of it by an earlier test class (the way its
        // workers start it) is replaced by the app's start.
        if (!initialized) {
            AdPlayer.didInitialize.set(false)
            val app = RuntimeEnvironment.getApplication()
            // A config stored by an earlier run: a failed tag download is retried once, soon.
            (PersistentStorageFactoryObject.getDefaultStorage(app) as EditablePersistentStorage).putString(
                SdkConfigProvider.CACHE_KEY,
                JSONObject().put("playerScriptDownloadRetries", 2).put("playerScriptDownloadRetryBaseMilli", 50).toString()
            )
            AdPlayer.initialize(app)
            // The device's network comes up, as Android reports it to the SDK's callback.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            initialized = true
        }
    }

    /** Runs the main looper (where the SDK delivers its callbacks) until [done] or the timeout. */
    private fun awaitMain(timeoutMilli: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMilli
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Initializes the publisher's tag [tagId] and waits for the result its callback gets. */
    private fun initializeTag(tagId: String): Outcome {
        val outcome = Outcome()
        AdPlayer.initializePublisher(
            AdPlayerPublisherConfiguration(PUBLISHER, AdPlayerTagConfiguration(tagId)), outcome
        )
        awaitMain { outcome.done }
        return outcome
    }

    @Test
    fun initializedTagIsLoadedFromTheAdServer() {
        val outcome = Outcome()
        AdPlayer.initializePublisher(
            AdPlayerPublisherConfiguration(PUBLISHER, AdPlayerTagConfiguration("tag-pnr-outstream"))
        )
        AdPlayer.getTagWhenReady("tag-pnr-outstream", outcome)
        awaitMain { outcome.done }

        assertNull(outcome.error)
        val tag = outcome.tag as PlayerTag
        assertEquals("tag-pnr-outstream", tag.id)
        assertEquals(PUBLISHER, tag.publisherId)
        assertEquals("${PUBLISHER}_tag-pnr-outstream", tag.playerConfig.scriptId)
        assertEquals(PlayerType.OUTSTREAM, tag.type)
    }

    @Test
    fun tagRequestCarriesPublisherTagAndMacros() {
        var ready: AdPlayerTag? = null
        AdPlayer.initializePublisher(PUBLISHER) {
            addTag("tag-home-instream") {
                macros = listOf(
                    AdPlayerMacro.CmsId("cms-7"),
                    AdPlayerMacro.PlaylistId("pl-3"),
                    AdPlayerMacro.Custom("Environment", "tg2"),
                )
            }
        }.onTagReady { ready = it }
        awaitMain { ready != null }

        val query = tagScripts.requests().last { it["AV_TAGID"] == "tag-home-instream" }
        assertEquals(PUBLISHER, query["AV_PUBLISHERID"])
        assertEquals("cms-7", query["AV_CMS_TYPE"])
        assertEquals("pl-3", query["AV_PLAYLIST_ID"])
        assertTrue(query.containsKey("sdkver"))
        // The environment names the server's host, so it is left out of the query.
        assertFalse(query.containsKey("Environment"))
    }

    @Test
    fun playerBridgeMessageChangesTheTagStateAndEmitsItsEvent() {
        val tag = initializeTag("tag-pnr-outstream").tag as PlayerTagImpl
        val events = CopyOnWriteArrayList<AdPlayerEvent>()
        tag.eventsListener = AdPlayerTagEventsListener { events += it }
        // The app shows the tag in a placement on its screen, which creates the web player.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(AdPlayerPlacementView(activity).apply { attachPlayerTag(tag.id) })
        awaitMain { tag.playerView != null }
        val page = (tag.playerView as PlayerWrapperView).webView.playerJsBridge

        // The player page reports through its MobileCallback bridge that the ad plays.
        page.onAdPlaying()

        awaitMain { tag.isPlaying && events.any { it is AdPlayerEvent.AdImpression } }
        assertTrue(tag.playingState.value is AdPlayerPlayingState.Playing)
        assertTrue(tag.playingState.value.isAd)
    }

    @Test
    fun closingATagTellsItsEventsListenerOnceWhileItHandlesAnEarlierEvent() {
        val loaded = initializeTag("tag-pnr-outstream").tag as PlayerTagImpl
        val events = CopyOnWriteArrayList<AdPlayerEvent>()
        // The app's listener takes a while over each event.
        val listener = AdPlayerTagEventsListener { events += it; Thread.sleep(300) }
        // A tag of its own, so that closing it leaves the loaded tag to the other cases.
        val tag = PlayerTagImpl(
            TagInitData(PublisherId(PUBLISHER), TagId("tag-closed"), null, null, null, listener, null),
            loaded.playerConfig, loaded.script
        )
        awaitMain { tag._eventsFlow.subscriptionCount.value > 0 }
        tag._eventsFlow.tryEmit(AdPlayerEvent.AdImpression())
        awaitMain { events.isNotEmpty() }

        tag.close()

        awaitMain(2_000) { events.any { it is AdPlayerEvent.Closed } }
        Thread.sleep(400)
        assertEquals(1, events.count { it is AdPlayerEvent.Closed })
    }

    @Test
    fun outstreamTagShowsNoFullscreenControl() {
        val tag = initializeTag("tag-pnr-outstream").tag as PlayerTagImpl

        // As the SDK config's collector does once the tag is created.
        tag.refreshPlayerGuiState()

        assertFalse(tag.playerGuiState.value.showFullscreen)
    }

    @Test
    fun tagTheAdServerDoesNotKnowReachesTheErrorCallback() {
        val outcome = initializeTag("tag-retired")

        assertNull(outcome.tag)
        assertTrue(outcome.error is AdPlayerError.Internal)
        assertEquals("tag-retired", outcome.errorTagId)
    }

    @Test
    fun tagWhoseDownloadFailedIsRequestedAgainWhenAskedAgain() {
        val tags = lock.lock.withLock { di.get(TagsProvider::class) }
        val initData = AdPlayerTagConfiguration("tag-withdrawn").build(PUBLISHER)
        val results = CopyOnWriteArrayList<PlayerResult<PlayerTag, AdPlayerError>>()

        runBlocking { tags.getOrDownloadTag(initData) { results += it } }
        awaitMain { results.size == 1 }
        val firstRequests = tagScripts.requests().count { it["AV_TAGID"] == "tag-withdrawn" }
        // The caller asks again after the failure.
        runBlocking { tags.getOrDownloadTag(initData) { results += it } }
        awaitMain { results.size == 2 }

        assertTrue(results.all { it.isFailure })
        assertTrue(tagScripts.requests().count { it["AV_TAGID"] == "tag-withdrawn" } > firstRequests)
    }
}
