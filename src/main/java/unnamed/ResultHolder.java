package unnamed;

/**
 * Holds the last value passed to accept; each call overwrites the previous one.
 */
public final class ResultHolder implements ValueConsumer<Disposable> {
    public Disposable value;

    @Override
    public void accept(final Disposable value) {
        this.value = value;
    }
}
