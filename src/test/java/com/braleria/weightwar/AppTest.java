package com.braleria.weightwar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Starts ActivityWW as the launcher does and waits for its start-up thread; destroys it after each
 * test, since the tab pages are process-wide singletons.
 */
abstract class AppTest {
    ActivityController<ActivityWW> controller;
    ActivityWW activity;

    ActivityWW start() {
        controller = Robolectric.buildActivity(ActivityWW.class).setup();
        activity = controller.get();
        waitFor(() -> activity.getTitleFragment() != null && activity.getTitleFragment().getMode() >= 0);
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void finish() {
        if (controller != null) controller.pause().stop().destroy();
    }
}
