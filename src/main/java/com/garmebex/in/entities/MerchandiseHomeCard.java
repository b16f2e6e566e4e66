/*
 * Home card with a title that always reports the MERCHANDISE_HOME_CARD type. Only the title has
 * accessors.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class MerchandiseHomeCard implements IHomeCardData{

    private String title;
    private String alertText;

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.MERCHANDISE_HOME_CARD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
