/*
 * Carries home screen data: two message strings and a list of cards, each of which reports its own
 * card type through IHomeCardData, so different card kinds share one list.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;
import java.util.List;

public class HomeFactory implements  Serializable {

    private String mealBookingMsg1;
    private String mealBookingMsg2;
    /**
     * Public as well as reached through the accessors. It stays null until set, and the setter
     * keeps the caller's list rather than a copy.
     */
    public List<IHomeCardData> iHomeCardDatas;


    public String getMealBookingMsg2() {
        return mealBookingMsg2;
    }

    public void setMealBookingMsg2(String mealBookingMsg2) {
        this.mealBookingMsg2 = mealBookingMsg2;
    }

    public String getMealBookingMsg1() {
        return mealBookingMsg1;
    }

    public void setMealBookingMsg1(String mealBookingMsg1) {
        this.mealBookingMsg1 = mealBookingMsg1;
    }

    public List<IHomeCardData> getiHomeCardDatas() {
        return iHomeCardDatas;
    }

    public void setiHomeCardDatas(List<IHomeCardData> iHomeCardDatas) {
        this.iHomeCardDatas = iHomeCardDatas;
    }
}
