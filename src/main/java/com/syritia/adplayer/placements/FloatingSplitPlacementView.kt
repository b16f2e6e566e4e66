/*
 * Adds a side panel (SplitView) next to the floating player while a player is attached. When a
 * player is added, showSplitView sizes the panel to the width the parent container has left over
 * beside this view and to this view's height. It pins the panel to the parent's right edge and
 * feeds it the placement's tag from TagsProvider and the PlaylistDataManager registered under
 * playlistId. The panel is resized on size changes and removed when the player detaches. While the
 * panel exists, the close button is anchored to the panel's right edge instead of the default
 * position.
 */
package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayer.web.config.PlayerConfigCloseStyle
import com.syritia.adplayer.web.config.PlayerConfigFloating
import com.syritia.adplayermp.web.config.Position
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.playlist.PlaylistDataManager
import kotlin.concurrent.withLock

@SuppressLint("ViewConstructor")
internal class FloatingSplitPlacementView constructor(
    publisherPlacementView: ViewGroup,
    placementId: PlacementId,
    showOnAttach: Boolean,
    private val floatingConfig: PlayerConfigFloating,
    private val playlistId: String,
) : FloatingPlacementView(
    publisherPlacementView,
    placementId,
    showOnAttach,
    FloatingType.SPLIT
) {
    private val TAG = FloatingSplitPlacementView::class.simpleName.toString()

    /**
     * The delegate is obtained from di.inject while holding the shared DI lock.
     */
    private val tagsProvider: TagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }
    private var splitView: SplitView? = null

    private val splitWidth: Int
        get() {
            val parent = parentContainer

            // Leftover horizontal space: a parent measured at 1080 and this view at 600 give 480;
            // with no parent the result is 0.
            return (parent?.measuredWidth ?: measuredWidth) - measuredWidth
        }

    /**
     * Clearing the field lets the next showSplitView build a fresh panel; does nothing when no
     * panel exists.
     */
    private fun hideSplitView() {
        log(TAG, "hideSplitView() called")
        splitView?.let {
            parentContainer?.removeView(it)
            splitView = null
        }
    }

    /**
     * Reassigning layoutParams applies the new width (current leftover space) and this view's
     * current height.
     */
    private fun resizeSplitView() {
        splitView?.let {
            it.layoutParams = it.layoutParams.apply {
                width = splitWidth
                height = measuredHeight
            }
        }
    }

    /**
     * Returns true when the panel is shown or was already present, and false when the position is
     * not BOTTOM or the tagId, tag, data manager or parent container is missing.
     */
    private fun showSplitView(): Boolean {
        log(TAG, "showSplitView() called")
        // already showing
        splitView?.let {
            it.visibility = View.VISIBLE
            return true
        }

        // Sizes are taken from the current measurements, so a view not yet measured gives a
        // zero-sized panel until onSizeChanged resizes it.
        val splitWidth = splitWidth
        val splitHeight = measuredHeight

        val rlp = RelativeLayout.LayoutParams(splitWidth, splitHeight)

        val position = floatingConfig.position
        // Only BOTTOM gets a panel; other positions leave splitView null, so the close button
        // keeps its default placement.
        when (position) {
            Position.BOTTOM -> {
                // Bottom edge matches this view and right edge matches the parent, filling the
                // leftover width.
                rlp.addRule(RelativeLayout.ALIGN_BOTTOM, id)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            else -> return false
        }

        val tagId = logic.tagId
        tagId ?: run {
            loge(TAG, "Unable to show playlist because no tagId was found for placementId $placementId")
            return false
        }

        // The tag's floating size also sets stretchEnabled below: 0.3, or no size at all (read as
        // 0), gives true, while 0.5 gives false.
        val tag = tagsProvider.localTags.value[tagId]
        tag ?: run {
            loge(TAG, "Unable to show playlist because no tag was found for placementId $placementId")
            return false
        }

        // passed to SplitView as its stretchEnabled flag
        val stretchEnabled = (tag.playerConfig.objFloating?.size ?: 0f) <= 0.4f

        // lookup failures are treated as a missing data manager
        lock.lock.lock()
        val dataManager = try {
            di.getOrNull(PlaylistDataManager::class, playlistId) as PlaylistDataManager?
        } catch (e: Throwable) {
            null
        }
        // The catch turns any lookup Throwable into null, so execution reaches this unlock and the
        // shared lock is released.
        lock.lock.unlock()

        dataManager?.let {
           // The parent is checked only after a data manager is found.
           val parent = parentContainer ?: run {
               loge(TAG, "Unable to show playlist because no parent container was found for placementId $placementId")
               return false
           }
           // The field is set before the panel is added, so hideSplitView, resizeSplitView and
           // setCloseButtonPosition see it.
           splitView = SplitView(
               context,
               tag,
               stretchEnabled,

               // inject playlist data manager here
               it
           )

            parent.addView(splitView, rlp)
        } ?: run {
            loge(TAG, "Unable to show playlist because no PlaylistDataManager was found for playlist $playlistId")
            return false
        }
        return true
    }

    override fun addPlayerView(player: PlayerWrapper) {
        // The split view is treated like a player. It is added and removed with the ad video.
        showSplitView()

        super.addPlayerView(player)
    }

    /**
     * The panel is removed after super handles the detach, so it leaves together with the ad
     * video.
     */
    override fun onPlayerDetached(player: PlayerWrapper) {
        super.onPlayerDetached(player)
        hideSplitView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Without a panel there is nothing to resize.
        splitView?.let {
            resizeSplitView()
        }
    }

    override fun setCloseButtonPosition(
        closeButtonPosition: Position,
        lp: RelativeLayout.LayoutParams,
        style: PlayerConfigCloseStyle?,
        playerMargin: Int,
        rightAlignId: Int
    ) {
        log(TAG, "setCloseButtonPosition() called with: closeButtonPosition = $closeButtonPosition, lp = $lp, closeButtonStyle = $style, playerMargin = $playerMargin, rightAlignId = $rightAlignId")
        // With a panel present, closeButtonPosition and rightAlignId are ignored. The button
        // aligns to this view's top, offset by playerMargin, and to the panel's right edge, offset
        // by style.right (0 without a style).
        splitView?.let {
            lp.addRule(RelativeLayout.ALIGN_TOP, id)
            lp.setMargins(0, playerMargin, style?.right ?: 0, 0)
            lp.addRule(RelativeLayout.ALIGN_RIGHT, it.id)
        } ?: run {
            super.setCloseButtonPosition(closeButtonPosition, lp, style, playerMargin, rightAlignId)
        }
    }
}
