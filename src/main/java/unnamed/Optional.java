/*
 * One shared EMPTY instance stands for every absent value, and present values are wrapped in new
 * instances; map and mapToBoolean pass absence through untouched.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A value that may be absent, as handed to request callbacks. ifPresent returns the same
 * Optional, so orElseRun can follow it for the absent case.
 */
public class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            // Unlike ofNullable, a null here throws.
            throw new NullPointerException();
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : new Optional<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    /**
     * Returns null when the value is absent rather than throwing, so check isPresent first or use
     * orElse.
     */
    public T get() {
        return value;
    }

    public <R> Optional<R> map(Function<? super T, ? extends R> mapper) {
        // A mapper that returns null also yields the empty Optional.
        return value == null ? empty() : ofNullable(mapper.apply(value));
    }

    public Optional<Boolean> mapToBoolean(Predicate<? super T> predicate) {
        // The predicate's result is boxed, so a present value always maps to a present Boolean.
        return value == null ? empty() : of(predicate.test(value));
    }

    public Optional<T> ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
        // Returning this lets orElseRun follow, so exactly one of the two branches runs.
        return this;
    }

    public void orElseRun(Runnable action) {
        if (value == null) {
            action.run();
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
