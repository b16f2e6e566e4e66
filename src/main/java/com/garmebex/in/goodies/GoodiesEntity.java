/*
 * Gson model of the goodies API reply: a server message, a success flag and the goodies list under
 * "user_goodies". Both goodies activities show the list when it has items and otherwise show msg
 * when it is non-empty.
 */
package com.garmebex.in.goodies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodiesEntity implements Serializable {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null when the reply carries no "user_goodies" key.
     */
    @SerializedName("user_goodies")
    @Expose
    private List<UserGoody> userGoodies = null;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<UserGoody> getUserGoodies() {
        return userGoodies;
    }

    public void setUserGoodies(List<UserGoody> userGoodies) {
        this.userGoodies = userGoodies;
    }
}
