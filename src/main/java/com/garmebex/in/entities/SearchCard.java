/*
 * Field-less home card whose single method reports the search card home card type.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class SearchCard implements IHomeCardData {

    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.SEARCH_CARD;
    }
}
