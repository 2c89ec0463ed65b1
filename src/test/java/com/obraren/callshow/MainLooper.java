package com.obraren.callshow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The tests' waits for what the app finishes on other threads (the stub server answers there). */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until the value is there (not null, not false), at most about 20 s; else null. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Up to 400 rounds, each advancing the looper by 100 ms and sleeping 10 ms of real time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = value.get();
            // Boolean.FALSE counts as absent, so a Supplier<Boolean> waits for true. On timeout
            // the result is null, never false.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Runs the main looper until done holds, at most 10 s; fails with what after that. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Checked before each round, so a condition that already holds returns without idling. Up
        // to 1000 rounds of 10 ms sleep plus 10 ms looper time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more after the loop, so a last round that made it true still passes.
        assertTrue(what, done.getAsBoolean());
    }
}
