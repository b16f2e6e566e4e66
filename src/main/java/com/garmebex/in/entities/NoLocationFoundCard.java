/*
 * Home-screen card data holding a title and alert text, both null until set, that reports the
 * no-location-found home card type through the card interface.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class NoLocationFoundCard implements IHomeCardData
{

    private String title;
    private String alertText;

    /**
     * The type is fixed and does not depend on the title or alert text.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.NO_LOCATION_FOUND_CARD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlertText() {
        return alertText;
    }


    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }
}
