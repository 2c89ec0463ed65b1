package unnamed;

/**
 * Receiver of a request's result.
 */
public interface CallbackTarget<T> {
}
