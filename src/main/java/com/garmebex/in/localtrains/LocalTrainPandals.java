/*
 * Serializable holder for a list of Pandals entries and one extra image URL, set and read through
 * plain getters and setters.
 */
package com.garmebex.in.localtrains;

import java.io.Serializable;
import java.util.List;

public class LocalTrainPandals implements Serializable{



    private List<Pandals> pandalList;
    private String spcial_img_url;

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<Pandals> getPandalList() {
        return pandalList;
    }

    public void setPandalList(List<Pandals> pandalList) {
        this.pandalList = pandalList;
    }


    public String getSpcial_img_url() {
        return spcial_img_url;
    }

    public void setSpcial_img_url(String spcial_img_url) {
        this.spcial_img_url = spcial_img_url;
    }


}
