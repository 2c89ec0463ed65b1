package unnamed;

/**
 * Task whose chained calls return the concrete subclass, given by {@link #getSelf()}.
 */
public abstract class BaseFluentTask<T extends BaseFluentTask<T>> {

    /**
     * Subclasses return this, so chained calls keep the subclass type.
     */
    public abstract T getSelf();
}
