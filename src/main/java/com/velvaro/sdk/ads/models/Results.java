package com.velvaro.sdk.ads.models;

import j.i.e.t.c;

import java.util.ArrayList;

public class Results {
    @c("error")
    public int error;

    @c("errormsg")
    public String errormsg;

    public int getError() {
        return error;
    }

    public String getErrormsg() {
        return errormsg;
    }

    /**
     * Returns null until data is assigned.
     */
    public Data getData() {
        return data;
    }

    @c("data")
    public Data data;


    /**
     * Non-static inner class, so each Data needs an enclosing Results instance to be created.
     */
    public class Data {
        @c("ads")
        public ArrayList<Ad> ads;

        public ArrayList<Ad> getAds() {
            return ads;
        }

        public Meta getMeta() {
            return meta;
        }

        @c("meta")
        public Meta meta;
    }
}
