/*
 * Marks a taxi card in the metro train list through its type key and carries one taxi flag; it can
 * be serialized.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IMetroTrainData;

import java.io.Serializable;

public class MetroTrainTaxiEntity implements IMetroTrainData, Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean isTaxi;

    public boolean isTaxi() {
        return isTaxi;
    }

    public void setTaxi(boolean isTaxi) {
        this.isTaxi = isTaxi;
    }

    /**
     * Always returns the taxi card type, whatever the flag holds.
     */
    @Override
    public CommonKeyUtility.MetroTrainType getMetroTrainType()
    {
        return CommonKeyUtility.MetroTrainType.METRO_TRAIN_TAXI_CARD;
    }

}
