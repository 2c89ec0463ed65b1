package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base for operators with one upstream source (RxJava 2 keeps its own package-private).
 */
public abstract class UpstreamObservable<T, U> extends Observable<U> {
    /**
     * Held as an ObservableSource, so any source, not only an Observable, can feed the operator.
     */
    protected final ObservableSource<T> source;

    public UpstreamObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
