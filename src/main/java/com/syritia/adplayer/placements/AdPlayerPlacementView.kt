/*
 * Hosts a tag's player inside a FrameLayout and feeds an AdPlayerPlacementViewLogic with what only
 * the view can see: window attachment, on-screen exposure, the tag and the player. Attaching a tag
 * records its id on the logic. If the tag is not downloaded yet, a coroutine on the view's UI
 * scope waits for it, and once the tag is known onMeasure sizes the view from it. Scroll, global
 * layout, size and visibility changes all recompute exposure, and only values that differ reach
 * the logic, which ranks the placement. The UI scope and the listeners exist only between
 * onAttachedToWindow and onDetachedFromWindow, so tag waiting and exposure updates stop while the
 * view is detached.
 */
package com.syritia.adplayer.placements

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.syritia.adplayer.R
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayer.utils.Percent
import com.syritia.adplayer.utils.customViewViewModel
import com.syritia.adplayer.utils.newRandomUuid
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.getAsWidth
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

/**
 * The public constructors and every AdPlayerPlacementConfigurationBuilder start from these values:
 * in-read type, all five GUI controls allowed, the player always shared, collapsing between ads
 * and no parent.
 */
internal val DEFAULT_CONFIGURATION = PlacementConfiguration(
    type = PlacementType.Inread,
    allowedGuiState = AdPlayerGuiState(true, true, true, true, true),
    playerSharingPolicy = AdPlayerSharingPolicy.Always,
    collapseBetweenAds = true,
    parentPlacementId = null,
)

/**
 * The view an app puts on its screen to show a tag's player: attach a tag with
 * [attachPlayerTag] and the player appears in it while this placement is the best visible one
 * for the tag. Without an exact height it takes the height the tag's player needs for its width.
 */
open class AdPlayerPlacementView internal constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    internal val configuration: PlacementConfiguration,
) : FrameLayout(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // The public constructors cannot pass a configuration, so views inflated from XML or built in
    // code get DEFAULT_CONFIGURATION.
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        this(context, attrs, defStyle, DEFAULT_CONFIGURATION)

    /**
     * A placement of the given type; [customId] is the id of the placement it stands in for (a
     * floating placement's parent).
     */
    internal constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        type: PlacementType,
        customId: PlacementId? = null,
    ) : this(
        context, attrs, defStyle,
        AdPlayerPlacementConfigurationBuilder().apply {
            // Only type and parent are overridden; every other setting keeps its default from the
            // builder.
            this.type = type
            parentPlacementId = customId
        }.build()
    )

    private val TAG = AdPlayerPlacementView::class.simpleName.toString()

    // A new random id is made for every view instance, so a recreated view is a different
    // placement to the managers.
    val placementId: PlacementId = PlacementId(newRandomUuid())

    /**
     * Shown in the SDK's logs instead of the placement id.
     */
    var label: String? = null

    // The label is passed as a lambda so that a label set after construction still shows in the
    // logic's log lines and rank.
    internal val logic = AdPlayerPlacementViewLogic(configuration, placementId) { label }

    internal val type: PlacementType
        get() = configuration.type

    /**
     * Whether a floating copy of this placement may show while this placement is still below the
     * screen.
     */
    var allowFloatingAbove: Boolean
        get() = logic.allowFloatingAbove
        set(value) {
            // The value is stored only on the logic, where FloatingPlacementAboveMatcher reads it
            // through allowFloatingAbove.
            logic.allowFloatingAbove = value
        }

    var placementBackgroundColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            // The colour is applied at once, not on the next layout.
            setBackgroundColor(value)
        }

    // Each dependency delegate is obtained from the DI container while holding the shared lock.
    private val placementsProvider by lock.lock.withLock { di.inject(PlacementsProvider::class) }
    private val tagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }
    private val coroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }
    private val viewModel by customViewViewModel { PlacementViewModel(configuration) }

    // This is non-null only while the view is attached to a window, and a new scope is created on
    // each attach.
    private var uiScope: CoroutineScope? = null
    private var tagAvailableObserving: Job? = null
    private var closeButton: ImageView? = null
    private val visibleRect = Rect()

    // Both listeners are kept as fields so that the same instances can be removed on detach.
    private val exposureListener = ViewTreeObserver.OnScrollChangedListener { updateExposure() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateExposure() }

    init {
        // The logic can ask for a fresh measurement from any caller; post defers updateExposure to
        // the view's UI thread queue, after the current layout or scroll pass.
        logic.exposureRequest = { post { updateExposure() } }
    }

    /**
     * Shows the tag with this id here; the tag may still be downloading.
     */
    fun attachPlayerTag(tagId: String) {
        log(TAG, "attachPlayerTag() called with: tagId = $tagId")
        // localTags is read once here, and a missing tag is waited for by observeTagAvailable. If
        // the view is not attached yet, that call returns at once and onAttachedToWindow starts
        // the wait instead.
        val id = tagId.getTagId()
        val localTag = tagsProvider.localTags.value[id]
        logic.attachTag(id, localTag)
        if (localTag == null) observeTagAvailable()
        // requestLayout makes onMeasure run again, so a tag that is already downloaded resizes the
        // view right away.
        requestLayout()
    }

    /**
     * Takes this placement out of play; its player leaves it.
     */
    fun close() {
        log(TAG, "close() called")
        logic.close()
    }

    // The new priority is folded into the rank straight away.
    internal fun setPriorityInternal(priority: Int) = logic.setPriority(priority)

    /**
     * Shows a close button over the player that runs [action].
     */
    internal fun setCloseButtonAction(action: () -> Unit) {
        // The button is created on the first call and reused afterwards, so later calls only
        // replace its click action. Its size is 32 dp times the screen density, for example 64 px
        // at a density of 2.0.
        val button = closeButton ?: ImageView(context).also {
            it.setImageResource(R.drawable.ic_close_white_on_black)
            val size = (CLOSE_BUTTON_SIZE_DP * resources.displayMetrics.density).toInt()
            addView(it, LayoutParams(size, size, Gravity.TOP or Gravity.END))
            closeButton = it
        }
        button.setOnClickListener { action() }
    }

    internal open fun addPlayerView(player: PlayerWrapper) {
        // The logic may know only the tag id if the attach happened before the download; this
        // falls back to the downloaded tag.
        val tag = logic.playerTag ?: logic.tagId?.let { tagsProvider.localTags.value[it] }
        if (tag != null) {
            addPlayerView(tag, player)
        } else {
            loge(TAG, "addPlayerView: no tag for ${logic.who}")
        }
    }

    internal open fun addPlayerView(tag: PlayerTag, player: PlayerWrapper) {
        log(TAG, "addPlayerView() called with: tag = ${tag.who} (${logic.who})")
        // Recording the tag here lets onMeasure size the view even when the tag-waiting coroutine
        // has not delivered it yet.
        if (logic.playerTag == null) logic.onTagAvailable(tag)
        val playerView = player as View
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        // Index 0 puts the player beneath every other child, and bringToFront then keeps an
        // existing close button on top.
        addView(playerView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        closeButton?.bringToFront()
        // The logic's isInInitialState becomes false after the first player is added.
        logic.onPlayerAdded()
        requestLayout()
    }

    internal open fun onPlayerDetached(player: PlayerWrapper) {
        log(TAG, "onPlayerDetached() called (${logic.who})")
        requestLayout()
    }

    /**
     * The player needs another height, such as when its playlist shows.
     */
    internal fun onPlayerSizeChanged() = requestLayout()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a tag, or when the parent fixes the height, normal FrameLayout measuring
        // applies. Otherwise the height comes from the tag for the given width and is clamped by
        // AT_MOST: if the tag asks for 600 under AT_MOST 500, the result is an exact 500;
        // UNSPECIFIED keeps 600.
        val tag = logic.playerTag
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (tag == null || heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = tag.getPlacementHeightForWidth(width.getAsWidth(), type).value
        if (heightMode == MeasureSpec.AT_MOST) height = height.coerceAtMost(MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log(TAG, "onAttachedToWindow() called (${logic.who})")
        // Any coroutine launched here is cancelled in onDetachedFromWindow.
        uiScope = CoroutineScope(coroutineContextProvider.main)
        placementsProvider.onPlacementViewCreated(this)
        // Only in-read placements offer a floating scope, which is the activity's content view
        // found through the root view; other types pass null.
        val floatingScope = if (type is PlacementType.Inread) {
            rootView.findViewById<ViewGroup>(android.R.id.content)
        } else {
            null
        }
        // The stored id is read before it is overwritten, so the logic receives the value saved by
        // the earlier attach, or null on the first one.
        val previousFloatingScopeId = viewModel.floatingScopeId
        floatingScope?.let { viewModel.floatingScopeId = it.getScopeId() }
        logic.onAttachedToWindow(floatingScope, previousFloatingScopeId)
        viewTreeObserver.addOnScrollChangedListener(exposureListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Detaching cancelled any earlier wait, so the wait is restarted when the attached tag id
        // has no matching downloaded tag yet.
        if (logic.tagId != null && logic.playerTag?.tagId != logic.tagId) observeTagAvailable()
    }

    override fun onDetachedFromWindow() {
        log(TAG, "onDetachedFromWindow() called (${logic.who})")
        // Teardown mirrors attach. The listeners and scope go first, so no exposure update or tag
        // delivery runs on a detached view. Then the logic reports hidden and detached, the
        // placement leaves its parent's child set, and the provider forgets the view.
        viewTreeObserver.removeOnScrollChangedListener(exposureListener)
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        uiScope?.cancel()
        uiScope = null
        logic.onDetachedFromWindow()
        logic.onDestroyed()
        placementsProvider.onPlacementViewDestroyed(placementId)
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateExposure()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateExposure()
    }

    /**
     * Waits for the attached tag to be downloaded, then sizes the placement for it.
     */
    private fun observeTagAvailable() {
        // Without a tag id or an attached scope there is nothing to wait on. Cancelling the
        // previous job ensures only the latest tag id is awaited.
        val tagId = logic.tagId ?: return
        val scope = uiScope ?: return
        tagAvailableObserving?.cancel()
        tagAvailableObserving = scope.launch {
            // first suspends until a localTags value contains the id, which can be the current
            // value.
            val tag = tagsProvider.localTags.first { it.containsKey(tagId) }.getValue(tagId)
            // The tag is skipped if the logic already holds this exact tag or has since been given
            // another id, but the layout pass runs either way.
            if (logic.playerTag !== tag && logic.tagId == tagId) logic.onTagAvailable(tag)
            requestLayout()
        }
    }

    /**
     * Measures how much of this placement shows on the screen, and how much of it is hidden on
     * each side.
     */
    private fun updateExposure() {
        // Layout callbacks can arrive after detach; exposure is only measured while the view is
        // attached.
        if (!isAttachedToWindow) return
        val location = IntArray(2)
        getLocationInWindow(location)
        // getGlobalVisibleRect returns false when the view is fully clipped, which sends it to the
        // not-shown branch together with hidden or zero-sized views.
        val shown = isShown && width > 0 && height > 0 && getGlobalVisibleRect(visibleRect)
        val exposure = if (shown) {
            // The percentage is visible area over full area, and each offset is how far that side
            // is cut off. For example, a 400x300 view at window y -100 with visible rect
            // 0,0,400,200 gets 80000/120000 of its area, top 100 and bottom 0.
            Exposure(
                Percent.ofFraction(visibleRect.width() * visibleRect.height(), width * height),
                HiddenOffset(
                    left = visibleRect.left - location[0],
                    right = location[0] + width - visibleRect.right,
                    top = visibleRect.top - location[1],
                    bottom = location[1] + height - visibleRect.bottom,
                )
            )
        } else {
            // A view that is not shown counts as fully hidden on a single side: left if it ends at
            // or before x 0, right if it starts at or past the root width, and otherwise below
            // when its centre is under the root's centre, else above. For example, with root
            // height 2000, y 2500 and height 300, 2650 > 1000 gives bottom 300.
            val root = rootView
            val left = if (location[0] + width <= 0) width else 0
            val right = if (location[0] >= root.width) width else 0
            val below = left == 0 && right == 0 && location[1] + height / 2 > root.height / 2
            val above = left == 0 && right == 0 && !below
            Exposure(
                Percent.ZERO,
                HiddenOffset(
                    left = left,
                    right = right,
                    top = if (above) height else 0,
                    bottom = if (below) height else 0,
                )
            )
        }
        // Unchanged values are dropped by equals, so scrolling without effect does not recompute
        // rank or fire display events.
        if (exposure != logic.exposure.value) logic.onExposureChanged(exposure)
    }

    private companion object {
        const val CLOSE_BUTTON_SIZE_DP = 32
    }
}
