package com.garmebex.in.testsupport;

import org.junit.AfterClass;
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
}
