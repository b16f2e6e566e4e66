/*
 * Serializable holder for a list of metro train entries plus a response message, filled and read
 * through plain accessors.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IMetroTrainData;

import java.io.Serializable;
import java.util.List;

public class MetroTrains implements IMetroTrainData, Serializable{

    private List<SingleMetroTrain> singleMetroTrains;
    private String responseMsg;

    /**
     * Fixed answer: every instance reports the TRAINS_CARD type, whatever its list or message
     * holds.
     */
    @Override
    public CommonKeyUtility.MetroTrainType getMetroTrainType() {
       return CommonKeyUtility.MetroTrainType.TRAINS_CARD;
    }

    public List<SingleMetroTrain> getSingleMetroTrains() {
        return singleMetroTrains;
    }

    public void setSingleMetroTrains(List<SingleMetroTrain> singleMetroTrains) {
        this.singleMetroTrains = singleMetroTrains;
    }


    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
