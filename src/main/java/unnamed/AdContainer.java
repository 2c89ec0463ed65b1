package unnamed;

import android.content.Context;

/**
 * What hosts a full-screen video ad view and closes it.
 */
public interface AdContainer {

    Context getContext();

    /**
     * Called when the ad view is done, so the host can take it down.
     */
    void close();
}
