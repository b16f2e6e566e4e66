/*
 * Stand-in for the bundled push SDK's (com.syleza.sdk) keys of the extras it hands its screens; the app's
 * QuickReplyActivity reads the push under PUSH_DATA.
 */
package com.syleza.sdk;

public final class BundleKeys {

    /** The push message's fields, as a Bundle. */
    public static final String PUSH_DATA = "syleza_push_data";

    private BundleKeys() {
    }
}
