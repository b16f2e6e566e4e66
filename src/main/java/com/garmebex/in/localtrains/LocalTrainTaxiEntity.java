/*
 * Marks a local train list item as the taxi card and carries one boolean flag, read and written
 * through isTaxi and setTaxi.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ILocalTrainData;

import java.io.Serializable;

public class LocalTrainTaxiEntity implements ILocalTrainData,Serializable{

    private static final long serialVersionUID = 1L;
    private boolean isTaxi;

    public boolean isTaxi() {
        return isTaxi;
    }

    public void setTaxi(boolean isTaxi) {
        this.isTaxi = isTaxi;
    }

    @Override
    public CommonKeyUtility.LocalTrainType getLocalTrainType() {

        // Fixed for every instance whatever the flag holds, so the type alone selects the taxi
        // card.
        return CommonKeyUtility.LocalTrainType.LOCAL_TRAIN_TAXI_CARD;
    }
}
