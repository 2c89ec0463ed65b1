package com.obraren.callshow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.Supplier;

/** The tests' wait for what the app finishes on other threads (the stub server answers there). */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until the value is there (not null, not false), at most about 20 s; else null. */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
