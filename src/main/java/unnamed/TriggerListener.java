package unnamed;

import android.content.Context;

/**
 * A scene that can start the install guide.
 */
public interface TriggerListener {

    void register(Context context);

    void onDownloadFinish();

    void cancelTimer();
}
