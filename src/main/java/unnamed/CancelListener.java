package unnamed;

/**
 * Told when a request for a target is cancelled.
 */
public interface CancelListener<T> {
    /**
     * Gets the target whose request was cancelled, with that request's tag.
     */
    void onCancel(CallbackTarget<T> target, Object tag);
}
