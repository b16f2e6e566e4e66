/*
 * Server reply that says where to send the user next: a redirect path, an end URL, a gateway path
 * and a list of query parameters. Gson fills it from JSON, and as a Parcelable it is rebuilt from
 * a parcel in the same field order that writeToParcel uses. Callers build full URLs by joining a
 * base URL to the stored paths and can append the string from getParamsString.
 */
package com.valdano.android.sdk.base.model.networking.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class RedirectResponse extends BaseResponse implements Parcelable {

    public static final Creator<RedirectResponse> CREATOR = new Creator<RedirectResponse>() {
        @Override
        public RedirectResponse createFromParcel(Parcel source) {
            return new RedirectResponse(source);
        }

        @Override
        public RedirectResponse[] newArray(int size) {
            return new RedirectResponse[size];
        }
    };

    /**
     * Starts false; in a parcel it travels as one byte, 1 for true and 0 for false.
     */
    private boolean register = false;

    @SerializedName("redirectURL")
    private String redirectUrl;

    @SerializedName("endUrl")
    private String payEndUrl;

    @SerializedName("gatewayURL")
    private String gatewayEndUrl;

    @SerializedName("params")
    private List<Params> params;

    public RedirectResponse(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Reads three strings, the typed list and the flag byte in exactly the order writeToParcel
     * writes them; reordering either method alone would put values into the wrong fields.
     */
    protected RedirectResponse(Parcel in) {
        this.redirectUrl = in.readString();
        this.payEndUrl = in.readString();
        this.gatewayEndUrl = in.readString();
        this.params = in.createTypedArrayList(Params.CREATOR);

        this.register = in.readByte() != 0;
    }

    public String getPayRedirectUrl(String baseUrl) {
        return baseUrl + redirectUrl;
    }

    public String getGatewayEndURL() {
        return gatewayEndUrl;
    }

    public String getPayEndUrl() {
        return payEndUrl;
    }

    public String getGatewayEndUrl(String gatewayBaseUrl) {
        return gatewayBaseUrl + gatewayEndUrl;
    }

    public boolean isRegister() {
        return register;
    }

    public List<Params> getParams() {
        return params;
    }

    public String getParamsString() {
        List<Params> paramsList = getParams();
        if (paramsList == null || paramsList.size() == 0) {
            return "";
        }

        StringBuilder paramsString = new StringBuilder("?");
        for (int i = 0; i < paramsList.size(); i++) {
            paramsString.append(paramsList.get(i).getKey() + "=" + paramsList.get(i).getValue() + "&");
        }
        // Drops the trailing '&'. The list is non-empty here, so at least "?k=v&" was built; for
        // the pairs a=1 and b=2 the result is "?a=1&b=2". Keys and values are appended as they
        // are, without URL encoding.
        paramsString.setLength(paramsString.length() - 1);
        return paramsString.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.redirectUrl);
        dest.writeString(this.payEndUrl);
        dest.writeString(this.gatewayEndUrl);
        dest.writeTypedList(this.params);
        dest.writeByte(this.register ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString(){
        return "RedirectResponse{" +
                "payRedirectUrl='" + redirectUrl + '\'' +
                ", payEndUrl='" + payEndUrl + '\'' +
                ", gatewayEndURL='" + gatewayEndUrl + '\'' +
                ", params='" + (params == null ? "null" : Arrays.toString(params.toArray())) + '\'' +
                '}';
    }
}
