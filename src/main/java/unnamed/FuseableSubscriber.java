/*
 * Base for a Reactive Streams stage that sits between an upstream publisher and a downstream
 * subscriber, and also presents itself to the downstream as a QueueSubscription. onSubscribe
 * stores the upstream, keeps it as qs when it supports queue fusion, and hands this object
 * downstream before onStart runs. request and cancel pass straight to the upstream, while isEmpty
 * and clear read the upstream queue. The done flag makes onError and onComplete terminal: later
 * completions are dropped and later errors go to RxJavaPlugins. Subclasses override shouldStart
 * and onStart and use fail and transitiveBoundaryFusion.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class FuseableSubscriber<T, R> implements Subscriber<T>, QueueSubscription<R> {

    public final Subscriber<? super R> downstream;

    public Subscription upstream;

    public QueueSubscription<T> qs;

    public int sourceMode;

    public boolean done;

    public FuseableSubscriber(Subscriber<? super R> actual) {
        this.downstream = actual;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // SubscriptionHelper.validate rejects a second subscription once upstream is set, so only
        // the first onSubscribe takes effect.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof QueueSubscription) {
                this.qs = (QueueSubscription<T>) s;
            }

            // Returning false from shouldStart leaves the downstream without a subscription and
            // skips onStart.
            if (shouldStart()) {
                downstream.onSubscribe(this);

                onStart();
            }
        }
    }

    public boolean shouldStart() {
        return true;
    }

    public void onStart() {

    }

    @Override
    public void onError(Throwable t) {
        // An error after termination is routed to RxJavaPlugins instead of the downstream.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public boolean isEmpty() {
        return qs.isEmpty();
    }

    @Override
    public void clear() {
        qs.clear();
    }

    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * Cancels upstream before signalling the error so no further items arrive; throwIfFatal
     * rethrows fatal errors instead of delivering them downstream.
     */
    public final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        upstream.cancel();
        onError(t);
    }

    public final int transitiveBoundaryFusion(int mode) {

        QueueSubscription<T> queue = qs;
        if (queue != null) {
            // A request carrying the boundary flag (4) is not passed upstream.
            if ((mode & 4) == 0) {
                int m = queue.requestFusion(mode);
                if (m != 0) {
                    // sourceMode records the granted mode only when fusion succeeded; a result of
                    // 0 means no fusion and leaves the previous value.
                    sourceMode = m;
                }
                return m;
            }
        }
        return 0;
    }
}
