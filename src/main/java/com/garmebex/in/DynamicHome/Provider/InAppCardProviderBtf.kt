/*
 * Shows the home page's bottom ad card. On bind it records the entity, logs view analytics, looks
 * up the views and asks AdLoader to load the home_page_bottom DFP ad into the card layout. It then
 * adjusts styling from the ad data stored under that same key. While resumed it listens for
 * HomeCardEvent; each event folds the folding cell if open, animates the full card to zero height
 * and reapplies the styling. If the ad load fails, the exception is reported and the main,
 * what's-new and DFP layouts are hidden.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.garmebex.cards.card.CardLayout
import com.garmebex.`in`.common.Session
import com.garmebex.`in`.DynamicHome.Entities.HomeCardEntity
import com.garmebex.`in`.mobile.R
import com.garmebex.`in`.retrofitentities.co.DFPDataEntity
import com.ramotion.foldingcell.FoldingCell

import `in`.garmebex.ads.entities.AdPartnerData
import `in`.garmebex.global.utils.GlobalErrorUtils
import `in`.garmebex.global.utils.GlobalViewUtils

import android.garmebex.bus.R as BusR

import com.garmebex.cards.card.CardData
import shared.rail.cards.base.CardRecycleListener
import shared.rail.app.ads.AdLoader
import shared.rail.app.ads.AdDataStore
import shared.rail.app.util.CommonUtils
import shared.rail.app.events.HomeCardEvent

import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.DebugLog

import external.events.annotations.EventSubscriber

class InAppCardProviderBtf : BaseCardProvider(), CardRecycleListener {
    var fullCard: FrameLayout? = null
    var whatsNewLayout: LinearLayout? = null
    var dfpLayout: LinearLayout? = null
    var foldingCell: FoldingCell? = null
    var cardLayout: CardLayout? = null
    var mainLayout: RelativeLayout? = null
    var entity: HomeCardEntity? = null
    var dividerBottom: View? = null
    override fun initLayout() {
        super.initLayout()
        DebugLog.log(TAG, "onCreated()")
        setLayout(R.layout.whatsnew_card)
    }

    /**
     * The event's contents are not read; every HomeCardEvent triggers the same collapse. Any
     * exception is printed, and the steps after it are skipped.
     */
    @EventSubscriber
    fun onEvent(dataEvent: HomeCardEvent?) {
        try {
            if (foldingCell != null && foldingCell!!.isUnfolded) {
                foldingCell!!.fold(true)
            }
            animateCollapse(fullCard)
            applyAdLayout()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Events are received only between onResume and onPause, so an event sent while paused does
     * not reach this card.
     */
    override fun onPause() {
        super.onPause()
        unregisterEvents()
    }

    override fun onResume() {
        super.onResume()
        registerEvents()
    }

    override fun bindView(view: View, card: CardData) {
        super.bindView(view, card)
        DebugLog.log(TAG, "render()")
        setupCard(view)
        renderSafely()
    }

    /**
     * Nothing is released when the view is recycled.
     */
    override fun onRecycled(view: View, card: Card) {}
    fun showBottomCard() {
        // The slot key must match the one applyAdLayout reads from AdDataStore.
        AdLoader.loadDfpAd(getContext(), Session.current(), cardLayout, "home_page_bottom", false)
        applyAdLayout()
    }

    /**
     * Must run before showBottomCard and applyAdLayout, which read these fields.
     */
    fun bindViews(view: View?) {
        cardLayout = findView(view, R.id.cardlayout_SA, CardLayout::class.java)
        mainLayout = findView(view, R.id.rlytMain, RelativeLayout::class.java)
        dividerBottom = findView(view, BusR.id.view_divider_bottom, View::class.java)
        fullCard = findView(view, R.id.frmlyt_fullCard, FrameLayout::class.java)
        foldingCell = findView(view, R.id.folding_cell, FoldingCell::class.java)
        whatsNewLayout = findView(view, R.id.lyt_whatsnew, LinearLayout::class.java)
        dfpLayout = findView(view, R.id.linlyt_dfp, LinearLayout::class.java)
    }

    fun setupCard(view: View?) {
        // entity is set first because trackCardViewed reads it.
        entity = getData() as HomeCardEntity
        trackCardViewed()
        bindViews(view)
    }

    fun renderSafely() {
        try {
            showBottomCard()
        } catch (e: Exception) {
            GlobalErrorUtils.reportException(e, true, false)
            // 8 is View.GONE, so a failed load hides the card's main, what's-new and DFP content.
            mainLayout!!.setVisibility(8)
            whatsNewLayout!!.setVisibility(8)
            dfpLayout!!.setVisibility(8)
            DebugLog.log(TAG, e.toString() + "")
        }
    }

    fun trackCardViewed() {
        if (CommonUtils.hasValue(entity?.name)) {
            AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity?.name)
        }
        if (CommonUtils.hasValue(entity?.className)) {
            AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity?.className)
        }
    }

    // Without ad partner data, gives the visible main layout a white background and reset padding.
    fun applyAdLayout() {
        val dFPEntity: DFPDataEntity? = AdDataStore.getDfpData("home_page_bottom")
        var adPartnerData: AdPartnerData? = null
        // Partner data is looked up only when DFP data with a partner id exists for the slot.
        val partnerId: Int? = dFPEntity?.adPartnerId
        if (dFPEntity != null && partnerId != null) {
            adPartnerData = AdDataStore.getAdPartnerData(partnerId)
        }
        // Restyling applies only to a main layout that is visible (0 is View.VISIBLE) and already
        // laid out with non-zero height.
        if (adPartnerData == null && cardLayout != null && mainLayout != null && mainLayout!!.getVisibility() == 0 && mainLayout!!.getHeight() != 0) {
            mainLayout!!.setBackgroundColor(Color.WHITE)
            val padding: Int = GlobalViewUtils.dpToPx(0)
            val verticalPadding: Int = GlobalViewUtils.dpToPx(0)
            mainLayout!!.setPaddingRelative(padding, verticalPadding, padding, verticalPadding)
        }
        // The bottom divider is made visible whichever branch ran above.
        dividerBottom!!.setVisibility(0)
    }

    companion object {
        private const val TAG: String = "InAppCardProviderBtf"

        // Shrinks the view's height to zero, then hides it.
        private fun animateCollapse(v: View?) {
            try {
                // The measured height is captured once; each frame sets the height to initial
                // minus initial times progress, e.g. 300 px at progress 0.5 gives 150 px.
                val initialHeight: Int = v!!.getMeasuredHeight()
                val animation: Animation = object : Animation() {
                    public override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        if (interpolatedTime == 1f) {
                            // On the final frame the view is hidden (8 is View.GONE) instead of
                            // being left at zero height.
                            v.setVisibility(8)
                        } else {
                            v.getLayoutParams().height = initialHeight - (initialHeight * interpolatedTime).toInt()
                            v.requestLayout()
                        }
                    }

                    // Returning true tells the framework that this animation changes the view's
                    // bounds.
                    override fun willChangeBounds(): Boolean {
                        return true
                    }
                }
                // The duration is the height in dp times 4 ms, e.g. 300 px at density 2 gives 150
                // dp and 600 ms.
                animation.setDuration(((initialHeight / v.getContext().resources.displayMetrics.density).toInt() * 4).toLong())
                v.startAnimation(animation)
            } catch (e: Exception) {
            }
        }
    }
}
