/*
 * Home-card data holder that reports the dynamic web-view card type and carries one
 * DynamicWebViewCardData payload through a plain getter and setter.
 */
package com.garmebex.in.homecards;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.entities.DynamicWebViewCardData;

import java.io.Serializable;

public class DynamicWebViewCard implements IHomeCardData, Serializable {

    /**
     * Stays null until setDynamicWebViewCardData is called; the getter hands back whatever was
     * stored.
     */
    private DynamicWebViewCardData dynamicWebViewCardData;

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.DYNAMIC_WEBVIEW_CARD;
    }

    public DynamicWebViewCardData getDynamicWebViewCardData() {
        return dynamicWebViewCardData;
    }

    public void setDynamicWebViewCardData(DynamicWebViewCardData dynamicWebViewCardData) {
        this.dynamicWebViewCardData = dynamicWebViewCardData;
    }
}
