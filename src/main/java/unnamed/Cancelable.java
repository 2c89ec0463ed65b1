package unnamed;

/**
 * Something that can be cancelled.
 */
public interface Cancelable {
    void cancel();

    /**
     * Reports whether cancel() has been called.
     */
    boolean isCanceled();
}
