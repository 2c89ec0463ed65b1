package unnamed;

import android.os.IBinder;

/**
 * {@link DidInterface} over a binder of another process.
 */
public class DidAidlProxy implements DidInterface {
    public final IBinder remote;

    public DidAidlProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // The remote binder is returned as it is, so calls go to the other process.
        return remote;
    }
}
