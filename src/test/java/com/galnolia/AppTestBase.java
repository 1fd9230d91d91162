package com.galnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import apistub.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API stand-in, which it starts once on this machine
 * and points the app at through the galnolia.host setting. The app is started from its launcher
 * and driven from screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("galnolia.host") == null) {
            System.setProperty("galnolia.host", ApiServer.start(0).host);
        }
    }

    /** The app's AsyncTasks run on a background thread that the tests can wait for. */
    @Before
    public void trackBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Starts the activity that the manifest marks as launcher, as Android would. */
    protected Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galnolia");
        assertNotNull("no launcher", intent);
        return start(intent);
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that from has just asked for, and checks its type. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return expected.cast(start(intent));
    }

    /** Lets the main thread run what is due, the answers of finished requests among it. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until no request is left running and their answers are shown. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (RUNNING.get() == 0) {
                idle();
                if (RUNNING.get() == 0) return;
            }
            Thread.sleep(10);
        }
        fail("requests still running");
    }

    /** Runs the main thread until the condition holds (requests run on background threads). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
