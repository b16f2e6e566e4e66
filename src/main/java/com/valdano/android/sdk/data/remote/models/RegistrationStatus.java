package com.valdano.android.sdk.data.remote.models;

/** Whether the app is registered with UPI. */
public class RegistrationStatus {

    private boolean registered;

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isRegistered() {
        return registered;
    }
}
