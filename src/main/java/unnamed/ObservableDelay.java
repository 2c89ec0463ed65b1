/*
 * RxJava operator that re-emits each upstream item and the completion after a fixed delay, on one
 * worker from the given scheduler. DelayObserver turns every signal into a task scheduled on that
 * worker. The error and completion tasks dispose the worker after delivering, which also cancels
 * any task still waiting. delayError decides whether an error waits its turn or goes out
 * immediately.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.observers.SerializedObserver;

import java.util.concurrent.TimeUnit;

/**
 * Delays the emission of items from the source Observable by a given amount of time.
 *
 * @param <T> the value type
 */
public final class ObservableDelay<T> extends AbstractObservableWithUpstream<T, T> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public ObservableDelay(ObservableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Without delayError the downstream is wrapped in SerializedObserver, because the error
        // task is then scheduled with zero delay and does not wait behind pending item tasks.
        source.subscribe(new DelayObserver<T>(delayError ? observer : new SerializedObserver<T>(observer),
                delay, unit, scheduler.createWorker(), delayError));
    }

    public static final class DelayObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final long delay;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;
        public final boolean delayError;

        public Disposable upstream;

        public DelayObserver(Observer<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Accepts only the first upstream Disposable and hands this observer downstream, so
            // disposing it reaches both the upstream and the worker.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            worker.schedule(new NextTask(t), delay, unit);
        }

        @Override
        public void onError(Throwable e) {
            // Example with a 1 s delay, an item at 0 s and an error at 0.5 s. With delayError
            // false the error arrives at 0.5 s, and its worker disposal drops the item due at 1 s.
            // With delayError true the item arrives at 1 s and the error at 1.5 s.
            worker.schedule(new ErrorTask(e), delayError ? delay : 0, unit);
        }

        @Override
        public void onComplete() {
            worker.schedule(new CompleteTask(), delay, unit);
        }

        @Override
        public void dispose() {
            upstream.dispose();
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reports the worker state, which also becomes disposed once the error or completion
            // task has run.
            return worker.isDisposed();
        }

        public final class NextTask implements Runnable {
            public final T t;

            public NextTask(T t) {
                this.t = t;
            }

            @Override
            public void run() {
                downstream.onNext(t);
            }
        }

        public final class ErrorTask implements Runnable {
            public final Throwable e;

            public ErrorTask(Throwable e) {
                this.e = e;
            }

            @Override
            public void run() {
                // The finally disposes the worker even if downstream throws, ending the delayed
                // sequence.
                try {
                    downstream.onError(e);
                } finally {
                    worker.dispose();
                }
            }
        }

        public final class CompleteTask implements Runnable {
            public CompleteTask() {
            }

            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    worker.dispose();
                }
            }
        }

    }
}
