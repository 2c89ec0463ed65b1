package unnamed;

/**
 * Takes an int and may throw.
 *
 * @param <E> exception type that may be thrown
 */
public interface ErrorConsumer<E extends Throwable> {
    /**
     * Lets lambdas throw a checked exception of type E.
     */
    void accept(int value) throws E;
}
