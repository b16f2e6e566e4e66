package com.garmebex.in.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Push registration of this device for one sender: clearRegistrationId() forgets the stored registration, register(callback)
 * gets the registration id (in the background) and tells the callback whether it is new.
 */
public class PushRegistration {

    private static final String KEY_REGISTRATION_ID = "push_registration_id";

    private final Context context;
    private final String senderId;

    public PushRegistration(Context context, String senderId) {
        this.context = context.getApplicationContext();
        this.senderId = senderId;
    }

    /**
     * Forgets the registration id stored for this device.
     */
    public void clearRegistrationId() {
        preferences().edit().remove(KEY_REGISTRATION_ID).apply();
    }

    public void register(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String regId;
                try {
                    regId = FirebaseInstanceId.getInstance().getToken(senderId, "GCM");
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e.getMessage()));
                    return;
                }
                if (regId == null || regId.isEmpty()) {
                    callback.onFailure("no registration id");
                    return;
                }
                boolean isNewRegistration = !regId.equals(preferences().getString(KEY_REGISTRATION_ID, null));
                preferences().edit().putString(KEY_REGISTRATION_ID, regId).apply();
                callback.onSuccess(regId, isNewRegistration);
            }
        }).start();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The answer of a registration.
     */
    public abstract static class Callback {

        public abstract void onSuccess(String regId, boolean isNewRegistration);

        public void onFailure(String ex) {
        }
    }
}
