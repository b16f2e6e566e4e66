/*
 * Carries station names and codes for both ends of a route, a list of trains and a response
 * message, through plain getters and setters that check nothing. It implements ILocalTrainData
 * with a fixed card type and is Serializable.
 */
package com.garmebex.in.localtrains;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ILocalTrainData;

import java.io.Serializable;
import java.util.List;

public class LocalTrains implements ILocalTrainData, Serializable {

    private String fromStnName;
    private String toStnName;
    private String fromStnCode;
    private String toStnCode;
    private List<SingleLocalTrain> singleLocalTrains;
    private String responseMsg;

    public LocalTrains() {
    }

    public String getFromStnName() {
        return fromStnName;
    }

    public void setFromStnName(String fromStnName) {
        this.fromStnName = fromStnName;
    }

    public String getToStnName() {
        return toStnName;
    }

    public void setToStnName(String toStnName) {
        this.toStnName = toStnName;
    }

    public String getFromStnCode() {
        return fromStnCode;
    }

    public void setFromStnCode(String fromStnCode) {
        this.fromStnCode = fromStnCode;
    }

    public String getToStnCode() {
        return toStnCode;
    }

    public void setToStnCode(String toStnCode) {
        this.toStnCode = toStnCode;
    }

    /**
     * Returns TRAINS_CARD on every call, whatever the fields hold; it does not depend on the list
     * or any other field being set.
     */
    @Override
    public CommonKeyUtility.LocalTrainType getLocalTrainType() {
        return CommonKeyUtility.LocalTrainType.TRAINS_CARD;
    }

    public List<SingleLocalTrain> getSingleLocalTrains() {
        return singleLocalTrains;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here; serializing this
     * object needs the list and its elements to be serializable.
     */
    public void setSingleLocalTrains(List<SingleLocalTrain> singleLocalTrains) {
        this.singleLocalTrains = singleLocalTrains;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
