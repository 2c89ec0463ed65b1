/*
 * Wraps an upstream observable so that each subscriber receives a WrapperObserver in place of the
 * upstream Disposable. onNext is forwarded unchanged. On onComplete, onError or dispose, the
 * wrapper swaps its upstream and downstream fields for EmptyComponent placeholders before acting,
 * so the original observer is no longer referenced afterwards and later signals reach an observer
 * that ignores them.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EmptyComponent;

public final class ObservableWrapper3<T> extends UpstreamObservable<T, T> {

    public ObservableWrapper3(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new WrapperObserver<>(observer));
    }

    public static final class WrapperObserver<T> implements Observer<T>, Disposable {
        public Observer<? super T> downstream;
        public Disposable upstream;

        public WrapperObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            // The old upstream is captured first so it can be disposed after the fields are
            // cleared.
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            // After termination or dispose, upstream is the EmptyComponent placeholder, which
            // reports itself disposed.
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            Observer<? super T> a = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            a.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            Observer<? super T> a = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            a.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable s) {
            // DisposableHelper.validate refuses a second onSubscribe when upstream is already set,
            // disposing the newcomer.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }
    }
}
