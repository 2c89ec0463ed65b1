/*
 * Holds the listener, tag and target for a cancellable request; cancel sets the flag, and on its
 * first call notifies the listener before dropping all three references.
 */
package unnamed;

import javax.annotation.Nullable;

public class CancelableRequest<T> implements Cancelable {
    public volatile boolean cancelled;
    public CancelListener<T> listener;
    public Object tag;
    public CallbackTarget<T> target;

    public CancelableRequest(CancelListener<T> listener, @Nullable Object tag, CallbackTarget<T> target) {
        this.listener = listener;
        this.tag = tag;
        this.target = target;
    }
    @Override
    public synchronized void cancel() {
        cancelled = true;
        // The listener is nulled afterwards, so repeat cancels do not notify again.
        if (listener != null)  {
            listener.onCancel(target, tag);
            listener = null;
            target = null;
            tag = null;
        }
    }

    @Override
    public boolean isCanceled() {
        return cancelled;
    }
}
