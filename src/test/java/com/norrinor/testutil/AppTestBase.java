package com.norrinor.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.norrinor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: the stand-in server runs in-process on the port that
 * endpoint_root names, its store is reseeded before each test, and the app's one-time
 * CommonInjector is reset so that each test's NorrinorApp can init it again.
 */
public abstract class AppTestBase {
    private static StubServer server;

    protected static StubServer server() {
        return server;
    }

    @Before
    public void startServer() throws Exception {
        synchronized (AppTestBase.class) {
            if (server == null) server = StubServer.start(StubServer.PORT);
        }
        server.store.reset();
        // Android installs the manifest's content providers when the app starts, Robolectric does
        // not: FirebaseInitProvider sets up the default FirebaseApp from the resources.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /** Robolectric creates each test's NorrinorApp before the @Before methods: reset after the test. */
    @After
    public void resetInjector() throws Exception {
        // replies still on their way belong to this test's app: let them land before it goes
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        ShadowFirebaseInstanceId.deviceToken = null;
        try {
            Field f = Class.forName("com.norrinor.core.di.CommonInjector").getDeclaredField("component");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ClassNotFoundException ignored) {
            // not in the build yet
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, Duration.ZERO);
    }

    /** The same, the main looper's clock moving on by the given time each round. */
    static void waitFor(BooleanSupplier condition, Duration clock) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(clock);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
