/*
 * Citrus payment-gateway settings: sandbox and production profiles, each with sign-in and sign-up
 * ids and secrets, a vanity name and the SDK Environment, plus bill and return URLs taken from
 * ServerConfig.
 */
package com.garmebex.in.pg;

import com.citrus.sdk.Environment;
import com.garmebex.in.common.ServerConfig;

/**
 * Common place to all constants.
 */
public interface Constants {

    interface Sandbox {
        String SIGNIN_ID = "YOUR_SANDBOX_SIGNIN_ID";
        String SIGNIN_SECRET = "YOUR_SANDBOX_SIGNIN_SECRET";
        String SIGNUP_ID = "YOUR_SANDBOX_SIGNUP_ID";
        String SIGNUP_SECRET = "YOUR_SANDBOX_SIGNUP_SECRET";
        String VANITY = "YOUR_VANITY";

        Environment environment = Environment.SANDBOX;
    }

    interface Production {
        /**
         * Copies of the outer PROD_ constants; because they are compile-time constants, they
         * resolve even though they are declared further down.
         */
        String SIGNIN_ID = PROD_SIGNIN_ID;
        String SIGNIN_SECRET = PROD_SIGNIN_SECRET;
        String SIGNUP_ID = PROD_SIGNUP_ID;
        String SIGNUP_SECRET = PROD_SIGNUP_SECRET;
        String VANITY = PROD_VANITY;

        Environment environment = Environment.PRODUCTION;
    }

    // pg related
    boolean enableLogging = false;

    /**
     * Not compile-time constants: ServerConfig runs once, when this interface is first
     * initialized, and the values stay fixed after that.
     */
    String BILL_URL = ServerConfig.URL_FOR_BILL_GENERATION_FOR_CITRUS();

    String RETURN_URL_LOAD_MONEY = ServerConfig.URL_FOR_CITRUS_LOAD_MONEY();

    String PROD_SIGNUP_ID = "YOUR_PROD_SIGNUP_ID";

    String PROD_SIGNUP_SECRET = "YOUR_PROD_SIGNUP_SECRET";

    String PROD_SIGNIN_ID = "YOUR_PROD_SIGNIN_ID";

    String PROD_SIGNIN_SECRET = "YOUR_PROD_SIGNIN_SECRET";

    String PROD_VANITY = "YOUR_VANITY";

}
