package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

/**
 * Base for operators with one upstream source (RxJava 3 keeps its own package-private).
 */
public abstract class AbstractObservableWithUpstream<T, U> extends Observable<U> {
    /**
     * The upstream that the subclass subscribes to in subscribeActual. It is set once, in the
     * constructor.
     */
    protected final ObservableSource<T> source;

    public AbstractObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }
}
