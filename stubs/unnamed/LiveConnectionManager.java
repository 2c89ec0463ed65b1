// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the manager of the live-stream long connection. There is no live-stream server here: connect() reports connecting, then a client error.
package unnamed;

import com.google.protobuf.nano.MessageNano;
import com.yxcorp.livestream.longconnection.exception.ClientException;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

public class LiveConnectionManager {
    public final LiveConnectionClient client;
    public final LiveStreamListener liveStreamListener;
    public ResponseListener responseListener;
    public TimeListener timeListener;
    public ErrorListener errorListener;
    public final Map<Integer, LiveMessageHandlers.MessageHandler<?>> messageHandlers = new HashMap<>();
    public final Statistics statistics = new Statistics();
    public HostProvider.Host currentHost;
    public boolean released;

    public LiveConnectionManager(LiveConnectionClient client, LiveStreamListener liveStreamListener,
            ResponseListener responseListener, TimeListener timeListener, ErrorListener errorListener) {
        this.client = client;
        this.liveStreamListener = liveStreamListener;
        this.responseListener = responseListener;
        this.timeListener = timeListener;
        this.errorListener = errorListener;
    }

    public <T extends MessageNano> void registerMessageListener(int id, Class<T> messageClass, MessageListener<T> listener) {
        messageHandlers.put(id, new LiveMessageHandlers.MessageHandler<>(id, messageClass, listener));
    }

    public <T extends MessageNano> void unregisterMessageListener(MessageListener<T> listener) {
        messageHandlers.values().removeIf(handler -> handler.listener == listener);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void connect() {
        liveStreamListener.onConnecting();
        if (errorListener != null) {
            errorListener.onClientError(new ClientException(new ConnectException("no live-stream server")));
        }
    }

    public void reconnect() {
        connect();
    }

    public void disconnect() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    public HostProvider.Host getCurrentHost() {
        return currentHost;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public static class Statistics {
        public int resultCode;
        public HostProvider.Host host;
        public boolean feedReceived;
        public boolean connecting;

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setHost(HostProvider.Host host) {
            this.host = host;
        }

        public void markFeedReceived() {
            feedReceived = true;
        }

        public void markConnecting() {
            connecting = true;
        }
    }
}
