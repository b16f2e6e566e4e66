// Stand-in for the Freshdesk Hotline chat SDK (served only outside the registries here): no chat server can be
// had, so there are no conversations to show and no chat messages arrive.
package com.freshdesk.hotline;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** In-app support chat. */
public class Hotline {
    private static final String TAG = "Hotline";
    private static Hotline instance;

    private String gcmRegistrationToken;
    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) instance = new Hotline();
        return instance;
    }

    /** A push message is the chat's when its payload names the chat as its source. */
    public static boolean isHotlineNotification(Bundle data) {
        return data != null && "hotline".equalsIgnoreCase(data.getString("source"));
    }

    public void handleGcmMessage(Bundle data) {
        Log.d(TAG, "chat message ignored: no chat server");
    }

    /** The push token the chat server would send new messages to. */
    public void updateGcmRegistrationToken(String token) {
        gcmRegistrationToken = token;
    }

    /** Properties of the user that the chat server would show the agent (the trip, ...). */
    public void updateUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
    }

    public void showConversations(Context context) {
        Log.d(TAG, "no conversations: no chat server");
    }
}
