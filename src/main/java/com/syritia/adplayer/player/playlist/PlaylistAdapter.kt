/*
 * Shows playlist drawables as equal-width image tiles in a RecyclerView, sized so four tiles and
 * three gaps fill the parent width. The width comes from calculateItemWidth, which both bind and
 * getPlaylistHeight call. When the width changes, it posts a full refresh so earlier rows get
 * rebound. Items are filled through setItem and removeItemsFrom, and highlightedItemPosition is
 * set directly, all without notifying. Callers must trigger the refresh themselves. The margin
 * decoration and the width math share itemsMargin, so gaps and widths stay consistent.
 */
package com.syritia.adplayer.player.playlist

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.syritia.adplayer.R
import com.syritia.adplayer.utils.getPx
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * itemsMargin is used both as the gap between tiles and as the top and bottom space added in
 * getPlaylistHeight. onItemClick receives the adapter position of the clicked tile.
 */
internal class PlaylistAdapter(
    private val itemsMargin: Int,
    @ColorInt private val highlightColor: Int,
    private val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    /**
     * Set only while attached. When it is null, bind leaves the tile width as created and no
     * refresh can be posted.
     */
    private var recyclerView: RecyclerView? = null

    private val TAG = PlaylistAdapter::class.simpleName.toString()
    /**
     * List index equals adapter position, and onBindViewHolder reads it directly.
     */
    private val listItems = ArrayList<Drawable>()

    private val minItemLength = getPx(50)
    private val displayedItemsCount = 4
    /**
     * Starts at 0, so the first call that yields a nonzero width counts as a change and posts a
     * refresh.
     */
    private var lastItemWidth: Int = 0
    /**
     * Setting this sends no notify, so the highlight changes only when tiles are rebound.
     */
    var highlightedItemPosition: Int? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun calculateItemWidth(parentWidth: Int): Int {
        val nonMarginWidth = parentWidth
        // Integer division truncates. With parentWidth 1000 and itemsMargin 8: (1000 - 3 * 8) / 4
        // = 244. The result is never below getPx(50).
        val itemWidth =
            max(((nonMarginWidth - ((displayedItemsCount - 1) * itemsMargin)) / displayedItemsCount).toInt(), minItemLength)

        // Only a changed width logs and posts a refresh. Repeated calls from every bind with the
        // same parent width do nothing extra.
        return if (itemWidth != lastItemWidth) {
            log(TAG, "calculateItemWidth() called with: parentWidth = $parentWidth, returning $itemWidth")
            lastItemWidth = itemWidth

            // Posting defers the refresh until after the current bind or layout pass, where a
            // direct notify is not allowed. The rebinds it causes compute the same width, so no
            // further post follows and the cycle stops.
            recyclerView?.post { notifyDataSetChanged() }

            itemWidth

        } else itemWidth
    }

    override fun getItemCount(): Int = listItems.size

    /**
     * Height is the tile height plus a margin above and below. With width 244, ratio 0.75 and
     * margin 8, that is 183 + 16 = 199. It can also post a refresh through calculateItemWidth.
     */
    fun getPlaylistHeight(parentWidth: Int): Int {
        val itemWidth = calculateItemWidth(parentWidth)
        return ((itemWidth * ITEM_WIDTH_TO_HEIGHT_RATIO).roundToInt() + itemsMargin * 2)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun setItem(index: Int, item: Drawable) {
        log(TAG, "setItem() called with: index = $index, item = $item")
        // An index at or past the end appends instead of inserting at that index. With 2 items,
        // setItem(5, d) puts d at position 2.
        if (index < listItems.size) listItems[index] = item
        else listItems.add(item)
    }

    /**
     * Drops the items at and past size, for a playlist that got shorter. No notify is sent here.
     */
    fun removeItemsFrom(size: Int) {
        if (size < listItems.size) listItems.subList(size, listItems.size).clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // MATCH_PARENT width is only a starting value. bind replaces it with the computed tile
        // width when the RecyclerView is known.
        return ViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        })
    }

    inner class MarginItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every tile except position 0 gets a left gap, giving the (displayedItemsCount - 1)
            // gaps that calculateItemWidth subtracts.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = itemsMargin
            }
        }
    }

    inner class ViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView) {

        fun bind(drawable: Drawable) {
            with(itemView) {
                // The item drawable is the view background, so it is stretched to the tile bounds.
                background = drawable
                val myRecyclerView = recyclerView

                if (myRecyclerView != null) {
                    updateLayoutParams<ViewGroup.LayoutParams> {
                        width = calculateItemWidth(myRecyclerView.width)
                    }
                }

                setOnClickListener {
                    loge(TAG, "item clicked")
                    // adapterPosition is read at click time, so the callback gets the tile's
                    // current position rather than the one it was bound at.
                    onItemClick.invoke(adapterPosition)
                }

                // Add highlight if needed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val myHighlightedPosition = highlightedItemPosition
                    // Tiles that are not highlighted get a null foreground, which clears a
                    // highlight left on a recycled holder.
                    foreground = if (myHighlightedPosition != null && adapterPosition == myHighlightedPosition)
                        AppCompatResources.getDrawable(context, R.drawable.playlist_item_highlight)?.let {
                            // Only a GradientDrawable gets the 1-pixel-scaled stroke in
                            // highlightColor. Any other drawable from that resource gives no
                            // foreground.
                            if (it is GradientDrawable) {
                                it.setStroke(getPx(1), highlightColor)
                                it
                            } else null
                        } else null
                }
            }
        }
    }

    companion object {
        /**
         * Tile height is three quarters of tile width.
         */
        private const val ITEM_WIDTH_TO_HEIGHT_RATIO = 0.75
    }
}
