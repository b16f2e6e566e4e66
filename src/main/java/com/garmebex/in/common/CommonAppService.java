package com.garmebex.in.common;

import android.app.IntentService;
import android.content.Intent;

import com.garmebex.in.services.UpdatePermissionsIntentService;
import com.garmebex.in.services.UserActivationService;

/**
 * The app's background work when the phone starts or the app is updated: the user is marked
 * active and the permissions granted since are reported.
 */
public class CommonAppService extends IntentService {

    public CommonAppService() {
        super("CommonAppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (CommonUtility.isNetworkAvailable(this)) {
            startService(new Intent(this, UserActivationService.class));
            startService(new Intent(this, UpdatePermissionsIntentService.class));
        }
    }
}
