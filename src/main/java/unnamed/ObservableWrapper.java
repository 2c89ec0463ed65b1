/*
 * Turns an ObservableSource into a Completable that ignores every item and passes on only the
 * subscription, error and completion. Each subscribe creates a fresh ForwardingObserver and
 * subscribes to the source again, so a cold source runs once per subscriber.
 */
package unnamed;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ObservableWrapper<T> extends Completable {
    public final ObservableSource<T> source;

    public ObservableWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver co) {
        source.subscribe(new ForwardingObserver<T>(co));
    }

    public static final class ForwardingObserver<T> implements Observer<T> {
        public final CompletableObserver co;

        public ForwardingObserver(CompletableObserver co) {
            this.co = co;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Passing the upstream Disposable straight through means that disposing the
            // Completable disposes the source subscription.
            co.onSubscribe(d);
        }

        @Override
        public void onNext(T value) {
            // ignored
        }

        @Override
        public void onError(Throwable e) {
            co.onError(e);
        }

        @Override
        public void onComplete() {
            co.onComplete();
        }
    }
}
