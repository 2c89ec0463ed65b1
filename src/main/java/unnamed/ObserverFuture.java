/*
 * A CompletableFuture that is also an RxJava Observer. Every way the future ends (complete,
 * exceptional completion or cancel) first disposes the subscription held in upstream, and an
 * upstream error completes the future exceptionally. Subclasses supply onNext and onComplete and
 * may keep pending data in value, which onError clears.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ObserverFuture<T> extends CompletableFuture<T> implements Observer<T> {

	public final AtomicReference<Disposable> upstream = new AtomicReference<>();

	public T value;

	public final void clearValue() {
		value = null;
		// Marks upstream as disposed without disposing the old Disposable, since a source that has
		// sent an error has already terminated.
		upstream.lazySet(DisposableHelper.DISPOSED);
	}

	public final void disposeUpstream() {
		DisposableHelper.dispose(upstream);
	}

	@Override
	public final boolean cancel(boolean mayInterruptIfRunning) {
		disposeUpstream();
		return super.cancel(mayInterruptIfRunning);
	}

	@Override
	public final boolean complete(T value) {
		disposeUpstream();
		return super.complete(value);
	}

	@Override
	public final boolean completeExceptionally(Throwable ex) {
		disposeUpstream();
		return super.completeExceptionally(ex);
	}

	@Override
	public final void onError(Throwable e) {
		clearValue();

		boolean doComplete = completeExceptionally(e);

		// If the future was already completed or cancelled, the error goes to RxJavaPlugins.onError so
		// it is not lost.
		if (!doComplete) {
			RxJavaPlugins.onError(e);
		}
	}

	@Override
	public final void onSubscribe(@NonNull Disposable d) {
		// setOnce keeps only the first Disposable; a second one is disposed and reported to
		// RxJavaPlugins.
		DisposableHelper.setOnce(upstream, d);
	}
}
