/*
 * Gson-mapped data for a merchandise card: two action texts each paired with a deep link, a
 * description, user points, a phone number, a success flag and earned reward points. All of them
 * are read and written through plain accessors.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchandiseCardEntity {

    @SerializedName("action_text1")
    @Expose
    private String actionText1;
    @SerializedName("deeplink1")
    @Expose
    private String deeplink1;
    @SerializedName("action_text2")
    @Expose
    private String actionText2;
    @SerializedName("deeplink2")
    @Expose
    private String deeplink2;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Boxed, so a missing key leaves null rather than 0.
     */
    @SerializedName("user_points")
    @Expose
    private Integer userPoints;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives: a string stays a String, a
     * number becomes a Double and an object becomes a map.
     */
    @SerializedName("phone_number")
    @Expose
    private Object phoneNumber;
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Held as text; Gson also accepts a JSON number for this key and stores its textual form.
     */
    @SerializedName("earned_reward_points")
    @Expose
    private String earnedRewardPoints;

    public String getActionText1() {
        return actionText1;
    }

    public void setActionText1(String actionText1) {
        this.actionText1 = actionText1;
    }

    public String getDeeplink1() {
        return deeplink1;
    }

    public void setDeeplink1(String deeplink1) {
        this.deeplink1 = deeplink1;
    }

    public String getActionText2() {
        return actionText2;
    }

    public void setActionText2(String actionText2) {
        this.actionText2 = actionText2;
    }

    public String getDeeplink2() {
        return deeplink2;
    }

    public void setDeeplink2(String deeplink2) {
        this.deeplink2 = deeplink2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(Integer userPoints) {
        this.userPoints = userPoints;
    }

    public Object getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Object phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getEarnedRewardPoints() {
        return earnedRewardPoints;
    }

    public void setEarnedRewardPoints(String earnedRewardPoints) {
        this.earnedRewardPoints = earnedRewardPoints;
    }

}
