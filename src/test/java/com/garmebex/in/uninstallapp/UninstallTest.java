package com.garmebex.in.uninstallapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.garmebex.in.common.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** When the app is removed, its data (database, preferences, files, cache) goes; its native libraries stay. */
@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    private Application app;
    private File dataDir;

    @Before
    public void startTheAppWithItsData() throws Exception {
        // the Facebook SDK's own requests (its app settings) go to this machine, not to the network
        FacebookSdk.setFacebookDomain("localhost");
        // the library's start-up provider, as the app's process starts it
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.garmebex.in.mobile.FacebookInitProvider");
        app = RuntimeEnvironment.getApplication();
        dataDir = app.getCacheDir().getParentFile();
        new DBAdapter(app).createDatabase();
        app.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE).edit().putString("user_id", "u1").commit();
        write(new File(app.getFilesDir(), "GUID.txt"));
        write(new File(dataDir, "lib/libtrips.so"));
    }

    /** One test: the SDK keeps the first app context it is started with. */
    @Test
    public void removingTheAppDeletesAllItsDataButItsLibrariesAnotherAppsRemovalNothing() {
        // (Robolectric drops the receiver's package: data filter, so the system's broadcast is handed to it directly)
        new UninstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        assertEquals("[cache, databases, files, lib, shared_prefs]", sorted(dataDir.list()));

        new UninstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName())));

        assertEquals("[lib]", sorted(dataDir.list()));
        assertTrue(new File(dataDir, "lib/libtrips.so").exists());
    }

    private static String sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.toString(names);
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
    }
}
