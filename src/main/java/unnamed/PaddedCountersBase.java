package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The counter that {@link PaddedCounters} pads away from the fields declared after it.
 */
public class PaddedCountersBase {
    /**
     * Final, so the one AtomicInteger lasts as long as the object; only its value changes.
     */
    public final AtomicInteger wip = new AtomicInteger();
}
