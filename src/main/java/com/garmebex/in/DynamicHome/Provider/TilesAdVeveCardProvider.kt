/*
 * Shows a native tile ad on the home page. bindView finds the ad container and stops if it is
 * missing. showAd2 then loads a TilesNativeAdView into that container with 16 left and right
 * margins, reporting any failure instead of throwing.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.view.View
import android.widget.FrameLayout

import com.garmebex.`in`.mobile.R
import com.velvaro.sdk.ads.TilesNativeAdView
import com.velvaro.sdk.ads.VeveAdRequest

import `in`.garmebex.global.utils.GlobalErrorUtils

import com.garmebex.cards.card.CardData

import com.garmebex.`in`.common.DebugLog

class TilesAdVeveCardProvider : BaseCardProvider() {
    /**
     * Assigned in bindView before showAd2 runs; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adContainer: FrameLayout
    var adView: TilesNativeAdView? = null
    override fun initLayout() {
        DebugLog.log(TAG, "onCreated()")
        super.initLayout()
        setLayout(R.layout.tiles_ad_veve_card_home)
    }

    override fun bindView(view: View, card: CardData) {
        DebugLog.log(TAG, "render()")
        super.bindView(view, card)
        adContainer = findView(view, R.id.veveAdView, FrameLayout::class.java) ?: return
        showAd2()
    }

    fun showAd2() {
        DebugLog.log(TAG, "showAd()")
        try {
            // A new request and ad view are built on every bind, replacing the previous adView
            // reference.
            val adRequest = VeveAdRequest()
            adRequest.setAdsContainerMarginLeft(16)
            adRequest.setAdsContainerMarginRight(16)
            adView = TilesNativeAdView(getContext(), "YOUR_VEVE_APP_KEY", "YOUR_VEVE_AD_UNIT_ID", adContainer)
            adView!!.loadAd(adRequest)
        } catch (e: Exception) {
            GlobalErrorUtils.reportException(e, true, false)
            DebugLog.log(TAG, e.toString() + "")
        }
    }

    companion object {
        private const val TAG: String = "TilesAdVeveCardProvider"
    }
}
