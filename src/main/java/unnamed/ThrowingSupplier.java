package unnamed;

/**
 * Supplies a long and may throw.
 *
 * @param <E> exception type that may be thrown
 */
public interface ThrowingSupplier<E extends Throwable> {
    /**
     * A primitive long, so there is never a null result.
     */
    long get() throws E;
}
