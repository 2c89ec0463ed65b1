// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the live-stream message service.
package unnamed;

import com.google.protobuf.nano.MessageNano;

public interface LiveMessageService {
    void connect();

    <T extends MessageNano> void registerMessageListener(int id, Class<T> messageClass, MessageListener<T> listener);

    void addLiveStreamListener(LiveStreamListener listener);

    void addErrorListener(ErrorListener listener);

    void addResponseListener(ResponseListener listener);

    boolean isReleased();

    <T extends MessageNano> void unregisterMessageListener(MessageListener<T> listener);

    void removeLiveStreamListener(LiveStreamListener listener);

    void removeErrorListener(ErrorListener listener);

    void release();

    void disconnect();

    void pause();

    void resume();

    HostProvider.Host getCurrentHost();

    void reconnect();
}
