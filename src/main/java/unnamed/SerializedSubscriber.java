/*
 * Wraps a FlowableProcessor so that onSubscribe, onNext, onError and onComplete reach the source
 * one at a time and in order, even when called from several threads. The first caller to find
 * emitting false claims it under the lock and delivers directly. Callers that find it true append
 * a NotificationLite entry to queue and return. After a direct onSubscribe or onNext, the same
 * thread runs drainQueue, which delivers the queued signals until none remain and then clears
 * emitting. The volatile done flag lets calls after a terminal signal return without locking.
 */
package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.FlowableProcessor;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedSubscriber<T> extends FlowableProcessor<T> {

    /**
     * Receives every serialized signal, and also serves all subscribers and state queries
     * directly.
     */
    public final FlowableProcessor<T> source;

    /**
     * emitting and queue are read and written only inside synchronized(this).
     */
    public boolean emitting;
    public AppendOnlyLinkedArrayList<Object> queue;

    public volatile boolean done;

    public SerializedSubscriber(FlowableProcessor<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    @Override
    public void onSubscribe(Subscription subscription) {

        // Stays true only when done was already set, and in that case the subscription is
        // cancelled instead of being passed on.
        boolean empty = true;

        if (!done) {
            synchronized (this) {
                if (!done) {
                    // While another thread is delivering, the subscription is queued, and that
                    // thread's drainQueue later hands it to source.onSubscribe.
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> list = this.queue;
                        if (list == null) {
                            // A new list starts with room for 4 entries and grows by linking
                            // further arrays.
                            list = new AppendOnlyLinkedArrayList<>(4);
                            this.queue = list;
                        }
                        list.add(NotificationLite.subscription(subscription));
                        return;
                    }

                    emitting = true;
                    empty = false;
                }
            }
        }

        if (empty) {
            subscription.cancel();
        } else {
            source.onSubscribe(subscription);

            // Delivers whatever other threads queued during the call above; emitting stays true
            // until a drain pass finds the queue empty.
            drainQueue();
        }
    }

    @Override
    public void onNext(T item) {
        // This fast path reads the volatile flag without the lock; the check is repeated inside
        // the lock because done may change in between.
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> list = this.queue;
                if (list == null) {
                    list = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = list;
                }
                list.add(NotificationLite.next(item));
                return;
            }
            emitting = true;
        }

        source.onNext(item);
        drainQueue();
    }

    @Override
    public void onError(Throwable throwable) {
        // After a terminal signal the error cannot go to source, so it goes to the global
        // RxJavaPlugins handler instead of being dropped.
        if (done) {
            RxJavaPlugins.onError(throwable);
            return;
        }

        boolean empty;
        synchronized (this) {
            if (done) {
                empty = true;
            } else {
                // done is set before queueing, so no later signal is accepted while the error
                // waits in the queue.
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> list = this.queue;
                    if (list == null) {
                        list = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = list;
                    }
                    // The error is queued with setFirst, whereas every other signal uses add.
                    list.setFirst(NotificationLite.error(throwable));
                    return;
                }

                empty = false;
                emitting = true;
            }
        }

        // A second terminal error after done goes to RxJavaPlugins instead of source.
        if (empty) {
            RxJavaPlugins.onError(throwable);
            return;
        }

        // No drain follows a direct terminal signal, and emitting stays true; any later call sees
        // done and never reaches source.
        source.onError(throwable);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }
            // Marked done under the lock; if another thread is emitting, completion is queued
            // behind that thread's pending signals and delivered by its drain.
            done = true;
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> list = this.queue;
                if (list == null) {
                    list = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = list;
                }
                list.add(NotificationLite.complete());
                return;
            }

            emitting = true;
        }

        source.onComplete();
    }

    @Override
    public boolean hasSubscribers() {
        return source.hasSubscribers();
    }

    @Override
    public boolean hasComplete() {
        return source.hasComplete();
    }

    @Override
    public boolean hasThrowable() {
        return source.hasThrowable();
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return source.getThrowable();
    }

    /**
     * Only the thread that holds emitting may call this. It takes the whole queue under the lock
     * and replays it outside the lock, so producers can start a fresh batch meanwhile. The loop
     * ends only when a check under the lock finds no queue, and that is also where emitting is
     * released.
     */
    public void drainQueue() {
        for (; ; ) {

            AppendOnlyLinkedArrayList<Object> list;

            synchronized (this) {
                list = this.queue;
                if (list == null) {
                    emitting = false;
                    return;
                }

                this.queue = null;
            }

            // Each stored NotificationLite is dispatched to the matching method on source.
            list.accept(source);
        }
    }
}
