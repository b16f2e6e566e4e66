/*
 * A started Service with no work of its own; onBind returns null, so binding to it yields no
 * interface.
 */
package com.garmebex.in.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InsertUserBackgroundService extends Service {
    public InsertUserBackgroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
