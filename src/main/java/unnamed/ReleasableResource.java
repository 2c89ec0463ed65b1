package unnamed;

/**
 * A resource that is handed back when no longer used.
 */
public abstract class ReleasableResource {

    /**
     * Each subclass defines what releasing frees.
     */
    public abstract void release();
}
