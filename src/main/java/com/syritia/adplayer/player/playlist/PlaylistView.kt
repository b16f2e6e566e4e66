/*
 * Builds a horizontal playlist strip: this scroll view holds a ScrollView, which holds a
 * FrameLayout stacking a horizontal RecyclerView with a left and a right arrow button. While
 * attached to a window, it collects the injected PlaylistDataManager's playlist data and playing
 * index on a background coroutine scope, then posts adapter changes to the list's UI thread. Item
 * taps go to onItemClick unless disable() is in effect. Owners call resizePlaylist with the player
 * width to size the list and arrows, and show or hide to toggle visibility.
 */
package com.syritia.adplayer.player.playlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syritia.adplayer.R
import com.syritia.adplayer.utils.getPx
import com.syritia.adplayermp.di.inject
import com.syritia.adplayermp.di.injectOrNull
import com.syritia.adplayermp.platform.getDrawable
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.playlist.PlaylistDataManager
import com.syritia.adplayermp.player.playlist.PlaylistItemWithThumbnail
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor", "NotifyDataSetChanged")
internal class PlaylistView(
    context: Context,
    playlistId: String,
    @ColorInt private val backgroundColor: Int,
    @ColorInt private val highlightColor: Int,
    private val onItemClick: (Int) -> Unit
) : HorizontalScrollView(context) {

    /**
     * The hashCode suffix keeps log lines from several playlist views on screen apart.
     */
    private val TAG = "${PlaylistView::class.simpleName}(${hashCode()})"

    private val coroutineContextProvider: CoroutineContextProvider by inject<CoroutineContextProvider>()
    /**
     * Coroutines launched here run on the default dispatcher, so every view or adapter change they
     * make is wrapped in a post.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    /**
     * Looked up by playlistId; when nothing is bound, the view still builds but loads nothing and
     * its flows are not collected.
     */
    private val playlistDataManager: PlaylistDataManager? by injectOrNull<PlaylistDataManager>(playlistId)

    private var playlistDataObserving: Job? = null
    private var playingIndexObserving: Job? = null

    /**
     * The initializer does not run the setter, so listView need not exist yet; the setter first
     * runs at the end of init, once the list is built.
     */
    private var playlistBackgroundColor = Color.BLACK
        set(value) {
            field = value
            setBackgroundColor(value)
            listView.setBackgroundColor(value)
        }

    private val itemsMargin: Int = getPx(3)

    private lateinit var listView: RecyclerView

    private lateinit var adapter: PlaylistAdapter

    private lateinit var arrowLeft: ImageButton
    private lateinit var arrowRight: ImageButton
    private lateinit var scrollViewWrapper: ScrollView
    private lateinit var container: FrameLayout

    /**
     * Only blocks item clicks through the adapter callback; the arrows and scrolling keep working
     * while disabled.
     */
    private var isDisabled = false

    init {

        // The adapter reports the tapped item's index, which is passed straight to onItemClick.
        adapter = PlaylistAdapter(itemsMargin, highlightColor) {
            if (!isDisabled) {
                loge(TAG, "onItemClick $it")
                onItemClick.invoke(it)
            }
        }

        listView = RecyclerView(context)
        arrowLeft = ImageButton(context)
        arrowRight = ImageButton(context)
        scrollViewWrapper = ScrollView(context)
        container = FrameLayout(context)

        // A missing manager is only logged; construction goes on and yields an empty strip.
        if (playlistDataManager == null) {
            loge(TAG, "PlaylistDataManager is null for playlist $playlistId")
        }

        setBackgroundColor(playlistBackgroundColor)
        addView(
            scrollViewWrapper, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        scrollViewWrapper.addView(
            container, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )

        // The container takes no clicks or focus of its own, leaving those to the list and arrows.
        container.apply {
            isClickable = false
            isFocusable = false
        }
        // layout
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // lm is shared with the arrow click listeners below, which read visible positions from it.
        listView = RecyclerView(context).apply {
            adapter = this@PlaylistView.adapter

            layoutManager = lm

            addItemDecoration(this@PlaylistView.adapter.MarginItemDecoration())
            setBackgroundColor(this@PlaylistView.playlistBackgroundColor)
        }

        container.addView(
            listView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.BOTTOM
                setMargins(0, itemsMargin, 0, itemsMargin)
            }
        )

        val ic_playlist_next = R.drawable.ic_playlist_next

        // arrowLeft and arrowRight share the same background image, arrowLeft is rotated by 180 degrees
        arrowLeft.apply {
            setBackgroundResource(ic_playlist_next)
            rotation = 180f
            setOnClickListener {
                // Steps back one item, e.g. first visible 4 scrolls to 3; at 0 it scrolls to 0 to
                // bring a partly hidden first item fully in; -1 (no items laid out) does nothing.
                val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition > 0) {
                    listView.smoothScrollToPosition(lm.findFirstVisibleItemPosition() - 1)
                } else if (firstVisibleItemPosition == 0) {
                    listView.smoothScrollToPosition(0)
                }
            }
            setPadding(0, itemsMargin, 0, itemsMargin) // Add padding to the button
        }

        container.addView(
            arrowLeft,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.START
                setMargins(0, itemsMargin, 0, itemsMargin) // Set margins for the button
            }
        )

        arrowRight = ImageButton(context).apply {
            setBackgroundResource(ic_playlist_next)
            setOnClickListener {
                // Scrolls to the item after the last fully visible one, e.g. 5 to 6; with no fully
                // visible item the position is -1, so this targets 0.
                listView.smoothScrollToPosition(lm.findLastCompletelyVisibleItemPosition() + 1)
            }
            setPadding(0, itemsMargin, 0, itemsMargin) // Add padding to the button
        }

        container.addView(
            arrowRight,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.END
                setMargins(0, itemsMargin, 0, itemsMargin) // Set margins for the button
            }
        )

        // Goes through the setter, so this view and the list both take the caller's background
        // color.
        playlistBackgroundColor = backgroundColor

        // Requests a load right away, so data can be ready when the flows start collecting on
        // attach.
        playlistDataManager?.loadPlaylistData(true)
    }

    fun disable() {
        // Half alpha marks the whole strip, list and arrows together, as inactive.
        container.alpha = 0.5f
        isDisabled = true
    }

    fun enable() {
        container.alpha = 1f
        isDisabled = false
    }

    /**
     * The height depends only on the player width, via the adapter; resizePlaylist applies the
     * same value to the list and both arrows.
     */
    fun getPlaylistHeight(playerWidth: Int): Int {
        return adapter.getPlaylistHeight(playerWidth)
    }

    fun hide() {
        // Posted so callers on any thread get the visibility change on the UI thread, ordered
        // after earlier posts such as a pending show().
        post {
            visibility = GONE
            arrowLeft.visibility = GONE
            arrowRight.visibility = GONE
            listView.visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log(TAG, "onAttachedToWindow() called")
        // Cancelling the old job first keeps repeated attaches from leaving two collectors that
        // both write to the adapter.
        playlistDataObserving?.cancel()
        // This collects on the default dispatcher. Adapter writes and the refresh are posted to
        // the list's UI thread, because RecyclerView reads and notifications must happen there.
        playlistDataObserving = coroutineScope.launch {
            playlistDataManager?.playlistData?.collect { playlistData ->
                log(TAG, "playlistData changed to: $playlistData")
                // Items without a thumbnail get a solid placeholder in the current background
                // color; a null playlist gives null, so the post only refreshes.
                val drawables = playlistData?.playlistItems?.map { playlistItem ->
                    if (playlistItem is PlaylistItemWithThumbnail) {
                        playlistItem.thumbnail.getDrawable(context)
                    } else {
                        MyColorDrawable(playlistBackgroundColor)
                    }
                }
                listView.post {
                    drawables?.forEachIndexed { index, drawable ->
                        adapter.setItem(index, drawable)
                    }
                    // After rows 0..n-1 are overwritten, everything from n on is trimmed, e.g. 3
                    // new items after 5 old ones leave 3 rows.
                    drawables?.let { adapter.removeItemsFrom(it.size) }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        playingIndexObserving?.cancel()
        playingIndexObserving = coroutineScope.launch {
            playlistDataManager?.playingContentIndex?.collect { playingIndex ->
                log(TAG, "playingContentIndex changed to: $playingIndex")
                // A null index is skipped, so the previous highlight and scroll position stay.
                if (playingIndex == null) return@collect
                listView.post {
                    listView.smoothScrollToPosition(playingIndex)
                    // The old highlight is kept so both the old and the new row are rebound; if
                    // they are the same, that row is notified twice.
                    val lastHighlitedIndex = adapter.highlightedItemPosition
                    adapter.highlightedItemPosition = playingIndex
                    adapter.notifyItemChanged(playingIndex)
                    lastHighlitedIndex?.let { adapter.notifyItemChanged(it) }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        log(TAG, "onDetachedFromWindow() called")
        // Collection stops while detached; onAttachedToWindow relaunches both jobs, and the scope
        // itself stays usable.
        playlistDataObserving?.cancel()
        playingIndexObserving?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        log(TAG, "onSizeChanged() called with: w = $w, h = $h, oldw = $oldw, oldh = $oldh")
        container.apply {
            // Pins the container to this view's new width so the END-gravity arrow sits at this
            // view's right edge rather than past it.
            layoutParams = layoutParams.apply {
                width = w
            }
        }
        // Rebinds all rows because item sizes may depend on the new width.
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Touches on this view go to the RecyclerView instead of the HorizontalScrollView's own
        // scrolling.
        return listView.onTouchEvent(ev)
    }

    fun resizePlaylist(playerWidth: Int) {
        // The try covers only the post call; the block itself runs later on the UI thread, outside
        // this catch.
        try {
            listView.post {
                adapter.notifyDataSetChanged()
                val height = getPlaylistHeight(playerWidth)
                log(TAG, "resizePlaylist: width = $playerWidth, height = $height")
                listView.apply {
                    layoutParams = layoutParams.apply {
                        this.height = height
                    }
                }
                // Update arrowLeft and arrowRight heights to match playlist height
                arrowLeft.apply {
                    layoutParams = layoutParams.apply {
                        this.height = height
                    }
                }
                arrowRight.apply {
                    layoutParams = layoutParams.apply {
                        this.height = height
                    }
                }
                // After the heights change on the list and both arrows, a layout pass is requested
                // so the new sizes take effect.
                listView.requestLayout()
            }
        } catch (e: Throwable) {
            loge(TAG, "resizePlaylist: $e")
        }
    }

    fun show() {
        // Mirrors hide(): posted the same way, so the last of the two calls decides the final
        // visibility.
        post {
            visibility = VISIBLE
            arrowLeft.visibility = VISIBLE
            arrowRight.visibility = VISIBLE
            listView.visibility = VISIBLE
        }
    }
}
