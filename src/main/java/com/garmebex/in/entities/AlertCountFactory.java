/*
 * Home-screen card data that carries a title, an icon URL and one AlertCountRow, and reports
 * itself as the ALERT_UPDATE_COUNT card type through IHomeCardData.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

public class AlertCountFactory implements IHomeCardData {
    String cardTitle;

    String cardIconUrl;

    /**
     * Starts null, so readers of getAlertCountRows must handle a row that was never set.
     */
    AlertCountRow alertCountRows = null;


    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardIconUrl() {
        return cardIconUrl;
    }

    public void setCardIconUrl(String cardIconUrl) {
        this.cardIconUrl = cardIconUrl;
    }

    public AlertCountRow getAlertCountRows() {
        return alertCountRows;
    }

    public void setAlertCountRows(AlertCountRow alertCountRows) {
        this.alertCountRows = alertCountRows;
    }

    /**
     * The same type for every instance, whatever the fields hold.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.ALERT_UPDATE_COUNT;
    }
}
