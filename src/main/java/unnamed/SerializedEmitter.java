/*
 * Extends the RxJava 3 Emitter with setters for a nullable Disposable or Cancellable, a long
 * requested(), a non-null serialize() of the same type, isCancelled and a boolean tryOnError.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;

public interface SerializedEmitter<T> extends Emitter<T> {

    void setDisposable(@Nullable Disposable d);

    void setCancellable(@Nullable Cancellable c);

    long requested();

    @NonNull
    SerializedEmitter<T> serialize();

    boolean isCancelled();

    boolean tryOnError(@NonNull Throwable t);
}
