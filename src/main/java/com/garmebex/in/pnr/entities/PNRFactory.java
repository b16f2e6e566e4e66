package com.garmebex.in.pnr.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Card data is held as plain Objects. Nothing checks the element types, and the list is shared by
 * reference.
 */
public class PNRFactory implements Serializable {

    public List<Object> iPNRCardDatas;

    public List<Object> getiPNRCardDatas() {
        return iPNRCardDatas;
    }

    public void setiPNRCardDatas(List<Object> iPNRCardDatas) {
        this.iPNRCardDatas = iPNRCardDatas;
    }
}
