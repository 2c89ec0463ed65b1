/*
 * Keeps the Disposable last passed to accept in value, replacing any earlier one.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResultHolder implements Consumer<Disposable> {
    public Disposable value;

    @Override
    public void accept(final Disposable value) {
        this.value = value;
    }
}
