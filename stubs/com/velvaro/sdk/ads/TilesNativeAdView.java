/*
 * Stand-in for the bundled Veve ads SDK's (com.velvaro.sdk.ads) tiles native ad view. No ad service
 * is rebuilt: a load finds no ad, so the container the card hands in stays empty and the card shows
 * nothing.
 */
package com.velvaro.sdk.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class TilesNativeAdView {

    private final String adUnitId;
    private final ViewGroup container;

    public TilesNativeAdView(Context context, String appKey, String adUnitId, ViewGroup container) {
        this.adUnitId = adUnitId;
        this.container = container;
    }

    public void loadAd(VeveAdRequest request) {
        Log.d("TilesNativeAdView", "no ad for " + adUnitId);
        container.removeAllViews();
    }
}
