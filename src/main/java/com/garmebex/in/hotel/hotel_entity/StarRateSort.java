/*
 * Gson model for the star_rate_sort object, whose keys are the digit strings 0 through 5; each
 * maps to an int field named with a leading underscore, because Java identifiers cannot start with
 * a digit.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarRateSort implements Serializable
{

    /**
     * Primitive ints, so a missing key reads as 0: with JSON {"3": 12}, get3() returns 12 and the
     * other five getters return 0.
     */
    @SerializedName("0")
    @Expose
    private int _0;
    @SerializedName("1")
    @Expose
    private int _1;
    @SerializedName("2")
    @Expose
    private int _2;
    @SerializedName("3")
    @Expose
    private int _3;
    @SerializedName("4")
    @Expose
    private int _4;
    @SerializedName("5")
    @Expose
    private int _5;

    public int get0() {
        return _0;
    }

    public void set0(int _0) {
        this._0 = _0;
    }

    public int get1() {
        return _1;
    }

    public void set1(int _1) {
        this._1 = _1;
    }

    public int get2() {
        return _2;
    }

    public void set2(int _2) {
        this._2 = _2;
    }

    public int get3() {
        return _3;
    }

    public void set3(int _3) {
        this._3 = _3;
    }

    public int get4() {
        return _4;
    }

    public void set4(int _4) {
        this._4 = _4;
    }

    public int get5() {
        return _5;
    }

    public void set5(int _5) {
        this._5 = _5;
    }

}
