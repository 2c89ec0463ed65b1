package unnamed;

/**
 * Object pools that take instances back for reuse.
 */
public final class ObjectPools {

    /**
     * It has one method, so a pool can be a lambda.
     */
    public interface Pool<T> {
        void recycle(T instance);
    }
}
