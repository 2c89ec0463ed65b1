package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

/**
 * Emitter with disposal hooks, outstanding request count and a serialized view.
 */
public interface SerializedEmitter<T> extends ValueEmitter<T> {

    void setDisposable(@Nullable DisposableHandle d);

    void setCancellable(@Nullable CancellableAction c);

    long requested();

    @NonNull
    SerializedEmitter<T> serialize();

    boolean isCancelled();

    boolean tryOnError(@NonNull Throwable t);
}
