/*
 * Shows a player as an interstitial. Its fixed configuration sets the type to Interstitial, allows
 * only the skip and playlist controls, and shares the player only on the same page. At
 * construction the priority is set to 10049 instead of the default. Before handing each player to
 * the base view, it installs a close button that dismisses the tag's interstitial and releases the
 * native player.
 */
package com.syritia.adplayer.placements

import android.content.Context
import android.util.AttributeSet
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logd
import kotlin.concurrent.withLock

class InterstitialPlacementView : AdPlayerPlacementView {

    private val TAG = InterstitialPlacementView::class.simpleName.toString()

    constructor(
        context: Context,
    ) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(
        context, attrs, defStyle,
        AdPlayerPlacementConfigurationBuilder()
            .apply {
                type = PlacementType.Interstitial
                allowedGuiState = AdPlayerGuiState(
                    showSkip = true,
                    showSound = false,
                    showPlay = false,
                    showFullscreen = false,
                    showPlaylist = true
                )
                playerSharingPolicy = AdPlayerSharingPolicy.OnPage
            }
            .build()
    ) {
        logd(TAG, "init interstitial")
        // The base class is fully initialised by now, so the priority goes straight into the
        // logic's rank.
        setPriorityInternal(10049)
    }

    private val tagsProvider: TagsProvider by lock.lock.withLock {
        di.inject(TagsProvider::class)
    }

    override fun addPlayerView(tag: PlayerTag, player: PlayerWrapper) {
        logd(TAG, "addPlayerView() called with: player = ${tag.who}")

        // The button is created on the first player and reused afterwards, and each call replaces
        // its action with one bound to this tag and player.
        setCloseButtonAction {
            logd(TAG, "addPlayerView: closeButtonAction")
            // The tag is looked up again at click time. If it is gone, the click only logs an
            // error, and the native player is released in both cases.
            val interstitial = tagsProvider.localTags.value[tag.tagId]
            if (interstitial != null) {
                interstitial.dismissInterstitial()
            } else {
                loge(TAG, "close interstitial called but no tag (${tag.tagId})!")
            }
            player.releaseNativePlayer()
        }

        super.addPlayerView(tag, player)
    }
}
