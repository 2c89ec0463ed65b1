/*
 * Wraps an upstream ObservableSource so that the downstream receives a HideObserver as its
 * Disposable and never the upstream one. Values pass through unchanged. On a terminal signal or
 * dispose, both references are swapped for EmptyComponent, which releases the real observers.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.EmptyComponent;

/**
 * Hides the identities of another ObservableSource and its Disposable.
 *
 * @param <T> the value type
 */
public final class ObservableHide<T> extends AbstractObservableWithUpstream<T, T> {

    public ObservableHide(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription gets its own HideObserver, so no state is shared between subscribers.
        source.subscribe(new HideObserver<T>(observer));
    }

    public static final class HideObserver<T> implements Observer<T>, Disposable {
        public Observer<? super T> downstream;

        public Disposable upstream;

        public HideObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable, so a second onSubscribe call is rejected
            // and not forwarded.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                // Passes this wrapper instead of d, so the downstream can cancel only through
                // dispose here.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            // Keeps the current downstream in a local, then swaps both fields for EmptyComponent
            // before signalling, so that later signals or dispose calls reach the empty component.
            Observer<? super T> observer = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            observer.onError(e);
        }

        @Override
        public void onComplete() {
            Observer<? super T> observer = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            observer.onComplete();
        }

        @Override
        public void dispose() {
            // Takes the upstream before swapping in EmptyComponent, so the real Disposable is
            // still disposed, while calls after that act on the empty component.
            Disposable d = upstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();

            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            // After a terminal signal or dispose, upstream is EmptyComponent, which reports itself
            // as disposed.
            return upstream.isDisposed();
        }
    }
}
