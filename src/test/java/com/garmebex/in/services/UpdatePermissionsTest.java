/*
 * Runs CommonAppService, finds the UpdatePermissionsIntentService start among the services it asks
 * for, runs that start, then reads what the fake backend recorded for the user. Granting READ_SMS
 * in the package manager's shadow and running the same path again must send the longer,
 * comma-joined list.
 */
package com.garmebex.in.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garmebex.in.common.CommonAppService;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonObject;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app's background work at the phone's start reports the granted permissions, again when more are granted. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePermissionsTest extends WithBackend {

    private static Intent startedByTheAppsBackgroundWork(Application app) {
        Robolectric.buildIntentService(CommonAppService.class, new Intent(app, CommonAppService.class)).create().handleIntent();
        Intent started;
        do {
            // Starts are taken in order and discarded until the permissions service's start is
            // reached. Any other service started before it is not run.
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(UpdatePermissionsIntentService.class.getName()));
        return started;
    }

    private static String reported() {
        JsonObject details = backend.getData().object("system").getAsJsonObject("user_details").getAsJsonObject("5");
        // The key "5" matches the user ID set in the test. Before any report there is no entry,
        // and this returns null.
        return details == null ? null : details.get("permissions").getAsString();
    }

    @Test
    public void grantedPermissionsAreReportedWhenTheyGrow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceManager.setSharedprefrenceUserId(app, "5");
        // The stored "granted" value matches the first report expected below.
        new TinyDB(app).putString("granted", "CAMERA");

        Robolectric.buildIntentService(UpdatePermissionsIntentService.class, startedByTheAppsBackgroundWork(app)).create().handleIntent();
        // The report may land after handleIntent returns, so it is awaited.
        Wait.until("the first report", () -> "CAMERA".equals(reported()));

        // the user grants reading SMS
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The flags array lines up with requestedPermissions, so READ_SMS's index in one is its
        // index in the other. OR-ing in the granted bit keeps the other flags. The manifest must
        // request READ_SMS, or indexOf gives -1 and the write throws.
        info.requestedPermissionsFlags[Arrays.asList(info.requestedPermissions).indexOf(Manifest.permission.READ_SMS)] |= PackageInfo.REQUESTED_PERMISSION_GRANTED;
        Robolectric.buildIntentService(UpdatePermissionsIntentService.class, startedByTheAppsBackgroundWork(app)).create().handleIntent();
        Wait.until("the grown report", () -> "CAMERA,READ_SMS".equals(reported()));
    }
}
