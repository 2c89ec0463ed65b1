// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the state of one live-stream client: its listeners, endpoint, connection and last error code; callbacks are posted to the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LiveStreamClient {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConnectConfig config;
    public volatile LiveStreamListener listener;
    public volatile ErrorListener errorListener;
    public volatile ConnectConfig.Endpoint endpoint;
    public volatile LiveConnection connection;
    public volatile int lastErrorCode;

    public LiveStreamClient(ConnectConfig config) {
        this.config = config;
    }

    public Handler getHandler() {
        return handler;
    }

    public LiveStreamListener getListener() {
        return listener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public ConnectConfig getConfig() {
        return config;
    }

    public void setEndpoint(ConnectConfig.Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setConnection(LiveConnection connection) {
        this.connection = connection;
    }

    public void releaseConnection() {
        LiveConnection current = connection;
        if (current != null) {
            current.close();
        }
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public void setLastErrorCode(int lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public void onHandlersRegistered() {
    }
}
