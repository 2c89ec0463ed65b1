/*
 * Bridges a Maybe, Single or Completable into a blocking call. It subscribes as the observer and
 * stores the success value or the error, and any terminal event or dispose releases a
 * CountDownLatch of one. The await methods block the calling thread until that release and then
 * replay the stored outcome to another observer. If the wait is interrupted, they dispose the
 * upstream and report the InterruptedException instead.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;
import io.reactivex.rxjava3.internal.util.BlockingHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingValueObserver<T> extends CountDownLatch
        implements MaybeObserver<T>, SingleObserver<T>, CompletableObserver, Disposable {

    /**
     * Holds the upstream subscription for dispose; terminal events swap in a disposed placeholder
     * so the upstream reference is dropped.
     */
    public final SequentialDisposable d = new SequentialDisposable();

    public T value;

    public Throwable error;

    public BlockingValueObserver() {
        super(1);
    }

    public void awaitCompletable(CompletableObserver observer) {
        // A count of 0 means a terminal event or dispose already happened, so no wait is needed.
        if (getCount() != 0) {
            try {
                // Can throw when blocking is disallowed on the current thread, before any wait
                // starts.
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                observer.onError(ex);
                return;
            }
        }

        // After an explicit dispose nothing is delivered, so the observer gets neither a result
        // nor an error.
        if (!isDisposed()) {
            Throwable error = this.error;
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onComplete();
            }
        }
    }

    @Override
    public void dispose() {
        d.dispose();
        // Counting down releases any waiting thread, which then sees the disposed state and
        // returns without delivering.
        countDown();
    }

    @Override
    public boolean isDisposed() {
        return d.isDisposed();
    }

    @Override
    public void onComplete() {
        d.lazySet(Disposable.disposed());
        countDown();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        error = e;
        d.lazySet(Disposable.disposed());
        countDown();
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Only the first subscription is kept; setOnce disposes a later one rather than replacing
        // the first.
        DisposableHelper.setOnce(this.d, d);
    }

    @Override
    public void onSuccess(@NonNull T t) {
        value = t;
        d.lazySet(Disposable.disposed());
        countDown();
    }

    public void awaitSingle(SingleObserver<? super T> observer) {
        if (getCount() != 0) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                observer.onError(ex);
                return;
            }
        }

        if (!isDisposed()) {
            Throwable error = this.error;
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onSuccess(value);
            }
        }
    }

    public void awaitMaybe(MaybeObserver<? super T> observer) {
        if (getCount() != 0) {
            try {
                BlockingHelper.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                observer.onError(ex);
                return;
            }
        }

        if (!isDisposed()) {
            Throwable error = this.error;
            if (error != null) {
                observer.onError(error);
            } else {
                T value = this.value;
                // A null value means the source completed without an item, so completion is
                // reported instead of success.
                if (value == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess(value);
                }
            }
        }
    }
}
