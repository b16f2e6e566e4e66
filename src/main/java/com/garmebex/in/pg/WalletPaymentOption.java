package com.garmebex.in.pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletPaymentOption implements Serializable
{

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("deeplink")
    @Expose
    private String deeplink;
    @SerializedName("wallet_data")
    @Expose
    private WalletData walletData;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("prefill_method")
    @Expose
    private String prefillMethod;

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The url
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url
     * The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     *
     * @return
     * The deeplink
     */
    public String getDeeplink() {
        return deeplink;
    }

    /**
     *
     * @param deeplink
     * The deeplink
     */
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     *
     * @return
     * The walletData
     */
    public WalletData getWalletData() {
        return walletData;
    }

    /**
     *
     * @param walletData
     * The wallet_data
     */
    public void setWalletData(WalletData walletData) {
        this.walletData = walletData;
    }

    /**
     *
     * @return
     * The tag
     */
    public String getTag() {
        return tag;
    }

    /**
     *
     * @param tag
     * The tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     *
     * @return
     * The prefillMethod
     */
    public String getPrefillMethod() {
        return prefillMethod;
    }

    /**
     *
     * @param prefillMethod
     * The prefill_method
     */
    public void setPrefillMethod(String prefillMethod) {
        this.prefillMethod = prefillMethod;
    }

}
