/*
 * Maps a JSON reply with status, success and a list of retiring room bookings; each field is bound
 * to the JSON key of the same name.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RetiringRoomEntity {

    /**
     * Status is a boxed Integer and may be null.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null until
     * the setter replaces it.
     */
    @SerializedName("retiringRoomBooking")
    @Expose
    private List<RetiringRoomBooking> retiringRoomBooking = new ArrayList<RetiringRoomBooking>();

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<RetiringRoomBooking> getRetiringRoomBooking() {
        return retiringRoomBooking;
    }

    public void setRetiringRoomBooking(List<RetiringRoomBooking> retiringRoomBooking) {
        this.retiringRoomBooking = retiringRoomBooking;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
