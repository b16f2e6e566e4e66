/*
 * Gson model of a user lookup response: a success flag, a result code and a nested user name.
 */
package com.valdano.android.sdk.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetails implements Serializable {

    private static String userNotFoundCode = "MERCHANT_USER_NOT_FOUND";
    private static String successCode = "SUCCESS";

    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private UserName userDetails;

    public boolean doesUserExist() {
        // Short-circuits, so code is only compared when success is true. For example, success=true
        // with code "SUCCESS" gives true, while code "MERCHANT_USER_NOT_FOUND" gives false.
        return success && code.equals(successCode);
    }

    @Override
    public String toString() {
        return "UserDetails{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", userDetails=" + userDetails +
                '}';
    }

    private static class UserName implements Serializable {

        @SerializedName("userName")
        private String userName;

        @Override
        public String toString() {
            // This nested toString also uses the "UserDetails" label.
            return "UserDetails{" +
                    "userName='" + userName + '\'' +
                    '}';
        }
    }
}
