package unnamed;

/**
 * Receives one result.
 */
public interface Callback2<T> {
    /**
     * It may be called before the requesting method returns.
     */
    void accept(T t);
}
