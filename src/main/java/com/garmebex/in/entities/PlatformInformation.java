/*
 * Describes the departure and arrival platforms for a journey between two stations, each side
 * carrying a station code and name, an availability flag, a platform number and a comment. The
 * from-side and to-side fields are independent, and nothing in this class ties the number or
 * comment to the flag.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class PlatformInformation implements Serializable {

    /**
     * Several fields share each declaration line and capitalization varies (fromPlatformNo versus
     * ToPlatformNo), but each field has a plain getter and setter.
     */
    private String FromStationCode, ToStationCode, FromStationName, ToStationName;
    /**
     * Flags start as Boolean false, not null, so a new instance reports both platforms
     * unavailable; the setters accept null, after which the getters return null.
     */
    private Boolean isFromPlatformAvailable = false, isToPlatformAvailable = false;
    /**
     * Primitive ints, so an unset platform number reads 0 and cannot be told apart from a stored
     * 0.
     */
    private int fromPlatformNo, ToPlatformNo;
    private String fromPlatformComment, ToPlatformComment;

    public String getFromStationCode() {
        return FromStationCode;
    }

    public void setFromStationCode(String fromStationCode) {
        FromStationCode = fromStationCode;
    }

    public String getToStationCode() {
        return ToStationCode;
    }

    public void setToStationCode(String toStationCode) {
        ToStationCode = toStationCode;
    }

    public String getFromStationName() {
        return FromStationName;
    }

    public void setFromStationName(String fromStationName) {
        FromStationName = fromStationName;
    }

    public Boolean getIsFromPlatformAvailable() {
        return isFromPlatformAvailable;
    }

    public void setIsFromPlatformAvailable(Boolean isFromPlatformAvailable) {
        this.isFromPlatformAvailable = isFromPlatformAvailable;
    }

    public Boolean getIsToPlatformAvailable() {
        return isToPlatformAvailable;
    }

    public void setIsToPlatformAvailable(Boolean isToPlatformAvailable) {
        this.isToPlatformAvailable = isToPlatformAvailable;
    }

    public int getFromPlatformNo() {
        return fromPlatformNo;
    }

    public void setFromPlatformNo(int fromPlatformNo) {
        this.fromPlatformNo = fromPlatformNo;
    }

    public int getToPlatformNo() {
        return ToPlatformNo;
    }

    public void setToPlatformNo(int toPlatformNo) {
        ToPlatformNo = toPlatformNo;
    }

    public String getFromPlatformComment() {
        return fromPlatformComment;
    }

    public void setFromPlatformComment(String fromPlatformComment) {
        this.fromPlatformComment = fromPlatformComment;
    }

    public String getToPlatformComment() {
        return ToPlatformComment;
    }

    public void setToPlatformComment(String toPlatformComment) {
        ToPlatformComment = toPlatformComment;
    }

    public String getToStationName() {
        return ToStationName;
    }

    public void setToStationName(String toStationName) {
        ToStationName = toStationName;
    }
}
