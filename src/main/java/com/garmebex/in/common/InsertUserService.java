/*
 * Gets a push registration id, sends it to the server, and stops the service once a stored sync
 * flag is set. Each start runs startAndRegisterPushNotification, which takes one of three paths
 * based on stored preferences. If "is_gcm_sync" is true it stops; if "gcm_reg_id" is stored it
 * resends that id; otherwise it requests a new registration, and a successful result stores the id
 * and sends it. A failed registration reposts the same method through retryHandler, and onDestroy
 * removes that pending retry. The service returns START_STICKY and schedules its own restart one
 * second after its task is removed.
 */
package com.garmebex.in.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.garmebex.in.b.b_2;
import com.garmebex.in.mobile.PushRegistration;

import in.garmebex.rylocation.preferences.LocationPreferences;

import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.k;

public class InsertUserService extends Service {

    /**
     * Bound to the main looper, so delayed retries always run on the main thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private final Runnable retryRegistration = new Runnable() {
        @Override
        public void run() {
            startAndRegisterPushNotification();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!c_2.a().b(this)) {
            // The b check guards this call, so repeated start commands do not repeat it.
            c_2.a().a(this);
        }
        startAndRegisterPushNotification();
        // START_STICKY asks the system to recreate the service after it is killed, which runs the
        // registration sequence again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart fires about one second later,
        // or at the next wake-up if the device is asleep.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Dropping the queued retry stops a one-minute repost from calling into a destroyed
        // service.
        retryHandler.removeCallbacks(retryRegistration);
        if (c_2.a().b(this)) {
            c_2.a().c(this);
        }
        super.onDestroy();
    }

    final void startAndRegisterPushNotification() {
        // The branch order matters: the sync flag wins over a stored id, and a non-empty stored id
        // skips a new registration.
        if ((new LocationPreferences(getApplicationContext())).getBoolean("is_gcm_sync")) {
            c_2.a().c(this);
            stopSelf();
        } else if ((new LocationPreferences(getApplicationContext())).getString("gcm_reg_id").length() != 0) {
            syncRegId();
        } else {

            try {
                PushRegistration registration = new PushRegistration(getApplicationContext(), "YOUR_GCM_SENDER_ID");
                // registration.clearRegistrationId() runs only when both the user id and the app id are null or
                // empty.
                if ((SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()) == null || SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()).equals("")) && (SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()) == null || SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()).equals(""))) {
                    registration.clearRegistrationId();
                }


                registration.register(new PushRegistration.Callback() {
                    public void onSuccess(String regId, boolean isNewRegistration) {
                        DeBug.showLog("Registration id", regId);
                        DeBug.showLog("insert user", "on success");
                        // Only a success with no stored app id saves the id and syncs it. If an
                        // app id already exists, the new regId is logged but neither stored nor
                        // sent.
                        if (SharedPreferenceManager.getSharedPrefrenceAppId(InsertUserService.this.getApplicationContext()) == null || SharedPreferenceManager.getSharedPrefrenceAppId(InsertUserService.this.getApplicationContext()).equals("")) {
                            SharedPreferenceManager.setSharedprefrenceAppId(InsertUserService.this.getApplicationContext(), regId);

                            // The broadcast goes out before gcm_reg_id is written and synced.
                            LocalBroadcastManager.getInstance(InsertUserService.this.getApplicationContext()).sendBroadcast(new Intent("appIdReceived"));

                            (new LocationPreferences(InsertUserService.this.getApplicationContext())).putString("gcm_reg_id", regId);
                            syncRegId();
                        }

                    }

                    public void onFailure(String ex) {
                        super.onFailure(ex);
                        // A failure restarts the whole sequence a minute later.
                        retryHandler.postDelayed(retryRegistration, 60 * 1000);
                    }
                });
            } catch (Exception e) {
                // The exception is swallowed and no retry is scheduled, so the service stays idle
                // until it is started again or an event arrives.
                e.getMessage();
            }

        }
    }

    final void syncRegId() {
        // Reads gcm_reg_id at call time, so after onSuccess it sends the id that was just stored.
        CommonUtility.sendUserDetailsToServer((new LocationPreferences(getApplicationContext())).getString("gcm_reg_id"), getApplicationContext(), false);
    }

    @k
    public void onEvent(b_2 event) {
        (new LocationPreferences(getApplicationContext())).putBoolean("is_gcm_sync", true);
        c_2.a().c(this);
        this.stopSelf();
    }

    @k
    public void onEvent(com.garmebex.in.b.a_2 event) {
        // Reruns the whole three-way decision, using whatever the preferences hold at that moment.
        startAndRegisterPushNotification();
    }
}
