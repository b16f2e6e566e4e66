package com.garmebex.in.pnr.entities;

import com.garmebex.in.pnr.cards.PNRCardData;

import java.io.Serializable;
import java.util.List;

/**
 * The cards of one PNR status list, in order. The list is shared by reference.
 */
public class PNRFactory implements Serializable {

    public List<PNRCardData> iPNRCardDatas;

    public List<PNRCardData> getiPNRCardDatas() {
        return iPNRCardDatas;
    }

    public void setiPNRCardDatas(List<PNRCardData> iPNRCardDatas) {
        this.iPNRCardDatas = iPNRCardDatas;
    }
}
