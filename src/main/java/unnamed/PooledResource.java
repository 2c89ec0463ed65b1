package unnamed;

/**
 * Used when resources are managed by the object pool
 */
public final class PooledResource extends ReleasableResource {

    public final ObjectPools.Pool<ReleasableResource> pool;

    public PooledResource(ObjectPools.Pool<ReleasableResource> pool) {
        this.pool = pool;
    }

    /**
     * Returns this instance to its pool instead of discarding it.
     */
    @Override
    public final void release() {
        pool.recycle(this);
    }
}
