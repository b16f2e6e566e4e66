package com.garmebex.in.testsupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stub.backend.BackendServer;

/**
 * Shared test helper: a test class that extends this one has the backend stand-in started, and the
 * app pointed at it, for the class. Robolectric runs the inherited class methods on the test class
 * as its sandbox loads it, so the tests read the same field.
 */
public abstract class WithBackend {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Play services (basement 17.0.0, internal.zzp) reads the app's play-services version from the
     * manifest once per class loader and keeps it. An ad thread of an earlier test that asks between
     * two tests, while Robolectric has no package installed, leaves it 0 for every later test ("A
     * required meta-data tag ... does not exist"). Each test lets it read the manifest again.
     */
    @Before
    public void letPlayServicesReadTheManifestAgain() throws Exception {
        java.lang.reflect.Field read = Class.forName("com.google.android.gms.common.internal.zzp").getDeclaredField("zzeo");
        read.setAccessible(true);
        read.setBoolean(null, false);
    }
}
