package unnamed;

import java.util.Random;

/**
 * A single shared generator for random picks.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A random index in [0, bound).
     */
    public static int nextInt(int bound) {
        // bound must be positive, or Random throws IllegalArgumentException.
        return RANDOM.nextInt(bound);
    }

}
