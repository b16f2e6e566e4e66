/*
 * Gson-mapped holder for one public campaign id string.
 */
package com.valdano.android.sdk.base.model;

import com.google.gson.annotations.SerializedName;

public class PhonePeContext {
    @SerializedName("PhonePeCampaignId")
    public String PhonePeCampaignId;
}
