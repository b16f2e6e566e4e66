package com.garmebex.in.ads;

import java.io.Serializable;

/**
 * Which ad slots the app shows, as stored under "ads_configuration". With ads enabled the PNR
 * status list shows the banner (house) ad, else the native ad.
 */
public class AdsConfiguration implements Serializable {

    private boolean adsEnabled;
    private boolean topAdEnabled;
    private boolean middleAdEnabled;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isTopAdEnabled() {
        return topAdEnabled;
    }

    public boolean isMiddleAdEnabled() {
        return middleAdEnabled;
    }
}
