/*
 * Adds to BaseTask a public atomic integer counter that starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class CounterTask extends BaseTask {

    public final AtomicInteger counter = new AtomicInteger();

}
