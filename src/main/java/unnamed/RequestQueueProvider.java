package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue the ad SDK's requests go through.
 */
public final class RequestQueueProvider {

    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // The application context keeps the queue from holding an activity. The method is
            // synchronized so that concurrent first calls create only one queue.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
