/*
 * Stand-in for the bundled Veve ads SDK's (com.velvaro.sdk.ads) ad request, of which the app bundles
 * only the answer models. It carries the margins the tiles card asks for.
 */
package com.velvaro.sdk.ads;

public class VeveAdRequest {

    private int adsContainerMarginLeft;
    private int adsContainerMarginRight;

    public void setAdsContainerMarginLeft(int margin) {
        adsContainerMarginLeft = margin;
    }

    public void setAdsContainerMarginRight(int margin) {
        adsContainerMarginRight = margin;
    }

    public int getAdsContainerMarginLeft() {
        return adsContainerMarginLeft;
    }

    public int getAdsContainerMarginRight() {
        return adsContainerMarginRight;
    }
}
