/*
 * Sits between callers and a LiveConnectionManager and fans each connection event out to sets of
 * registered listeners. The constructor builds the manager with four inner dispatchers for stream
 * events, responses, server time and errors. It also registers messageDispatcher for message id
 * 510 with SCActionSignal, so those manager callbacks arrive here and are relayed to every
 * listener in the matching set. Lifecycle calls such as connect, pause, resume, reconnect,
 * disconnect and release pass straight to the manager. Stream and error events reach listeners
 * only while the manager is not released, but response and time events skip that check. Several
 * callbacks update the manager's statistics before fanning out.
 */
package unnamed;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveFansGroupMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.livestream.message.nano.SCActionSignal;
import com.yxcorp.livestream.longconnection.LiveLongConnectionServerException;
import com.yxcorp.livestream.longconnection.exception.ChannelException;
import com.yxcorp.livestream.longconnection.exception.ClientException;

import io.reactivex.annotations.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiveMessageRouter implements LiveMessageService {
    /**
     * Assigned in the constructor, so it is non-null for every later call; the delegating methods
     * dereference it directly.
     */
    public LiveConnectionManager manager;
    /**
     * Copy-on-write, so messageDispatcher iterates over a snapshot, and listeners added or removed
     * during a dispatch do not disturb that loop.
     */
    public final Set<MessageListener<SCActionSignal>> messageListeners = new CopyOnWriteArraySet<>();
    public final Set<TimeListener> timeListeners = new HashSet<>();
    /**
     * These plain HashSets are iterated by the dispatchers, so a listener that adds or removes
     * itself from inside its own callback makes the loop throw ConcurrentModificationException.
     */
    public final Set<ErrorListener> errorListeners = new HashSet<>();
    public final Set<ResponseListener> responseListeners = new HashSet<>();
    /**
     * A concurrent set view: its iteration is weakly consistent, so stream listeners may be added
     * or removed while an event is being fanned out.
     */
    public final Set<LiveStreamListener> liveStreamListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final Map<MessageListener, LiveMessageHandlers.MessageHandler> messageHandlers = new HashMap<>();

    public LiveMessageRouter(LiveConnectionClient client) {
        initManager(client);
    }

    /**
     * The dispatchers are inner-class instances bound to this router, so they read the listener
     * sets of this object when the manager calls them.
     */
    private void initManager(LiveConnectionClient client) {
        manager = new LiveConnectionManager(client,
                new LiveStreamEventDispatcher(),
                new ResponseDispatcher(),
                new ServerTimeDispatcher(),
                new ErrorDispatcher());
        // Field initializers run before the constructor body, so messageDispatcher is already
        // non-null here; the manager keeps this reference even if the public field is later
        // reassigned.
        manager.registerMessageListener(510, SCActionSignal.class, messageDispatcher);
    }

    /**
     * Sets the manager's error, time and response callbacks to null so they no longer reach this
     * router's dispatchers.
     */
    private void clearListeners() {
        manager.setErrorListener((ErrorListener) null);
        manager.setTimeListener((TimeListener) null);
        manager.setResponseListener((ResponseListener) null);
        manager.setErrorListener((ErrorListener) null);
    }

    @Override
    public void connect() {
        manager.connect();
    }

    @Override
    public <T extends MessageNano> void registerMessageListener(int id, Class<T> messageClass, MessageListener<T> listener) {
        // Ignoring null keeps null keys out of messageHandlers and away from the manager.
        if (listener == null) return;
        // HashMap.put keyed by the listener means registering the same listener again, even with
        // another id, keeps only the latest handler in this map.
        messageHandlers.put(listener, new LiveMessageHandlers.MessageHandler<>(id, messageClass, listener));
        if (manager != null) {
            manager.registerMessageListener(id, messageClass, listener);
        }
    }

    @Override
    public void addLiveStreamListener(LiveStreamListener listener) {
        // Null is ignored, and adding a listener that is already present is a no-op because this
        // is a set.
        if (listener == null) return;
        liveStreamListeners.add(listener);
    }

    @Override
    public void addErrorListener(ErrorListener listener) {
        if (listener == null) return;
        errorListeners.add(listener);
    }

    @Override
    public void addResponseListener(ResponseListener listener) {
        if (listener == null) return;
        responseListeners.add(listener);
    }

    @Override
    public boolean isReleased() {
        return manager.isReleased();
    }

    @Override
    public <T extends MessageNano> void unregisterMessageListener(MessageListener<T> listener) {
        if (listener == null) return;
        // Drops the handler recorded at registration as well as the manager's registration for the
        // same listener.
        messageHandlers.remove(listener);
        if (manager != null) {
            manager.unregisterMessageListener(listener);
        }
    }

    @Override
    public void removeLiveStreamListener(LiveStreamListener listener) {
        if (listener == null) return;
        liveStreamListeners.remove(listener);
    }

    @Override
    public void removeErrorListener(ErrorListener listener) {
        if (listener == null) return;
        errorListeners.remove(listener);
    }

    @Override
    public void release() {
        manager.release();
        clearListeners();
    }

    @Override
    public void disconnect() {
        manager.disconnect();
    }

    @Override
    public void pause() {
        manager.pause();
    }

    @Override
    public void resume() {
        manager.resume();
    }

    @Override
    @Nullable
    public HostProvider.Host getCurrentHost() {
        return manager.getCurrentHost();
    }

    @Override
    public void reconnect() {
        manager.reconnect();
    }

    /**
     * Each method follows one pattern: an optional statistics update on the manager, then a loop
     * over liveStreamListeners that runs only while the router is not released.
     */
    public class LiveStreamEventDispatcher implements LiveStreamListener {

        @Override
        public void onEnterRoomFailed() {
            // Result code 1051 is recorded before the release check, so statistics change even
            // when no listener is told.
            manager.getStatistics().setResultCode(1051);
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onEnterRoomFailed();
                }
            }
        }

        @Override
        public void onServerTimeReceived(long serverTime) {
            // Server time is forwarded unchanged to every stream listener; ServerTimeDispatcher
            // sends time separately to timeListeners.
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onServerTimeReceived(serverTime);
                }
            }
        }

        @Override
        public void onCurrentArrowRedPackFeed(LiveStreamMessages.SCCurrentArrowRedPackFeed message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onCurrentArrowRedPackFeed(message);
                }
            }
        }

        @Override
        public void onCurrentRedPackFeed(LiveStreamMessages.SCCurrentRedPackFeed message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onCurrentRedPackFeed(message);
                }
            }
        }

        @Override
        public void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck message) {
            // A successful room entry records the current host and result code 0, which overwrites
            // any earlier failure or error code in the statistics.
            manager.getStatistics().setHost(manager.getCurrentHost());
            manager.getStatistics().setResultCode(0);
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onEnterRoomAck(message);
                }
            }
        }

        @Override
        public void onFeedPush(LiveStreamMessages.SCFeedPush message) {
            // Every feed push refreshes the recorded host and marks a feed as received, whether or
            // not the router has been released.
            manager.getStatistics().setHost(manager.getCurrentHost());
            manager.getStatistics().markFeedReceived();
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onFeedPush(message);
                }
            }
        }

        @Override
        public void onAuthorResume(LiveStreamMessages.SCAuthorResume message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onAuthorResume(message);
                }
            }
        }

        @Override
        public void onAuthorPause(LiveStreamMessages.SCAuthorPause message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onAuthorPause(message);
                }
            }
        }

        @Override
        public void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onAuthorPushTrafficZero(message);
                }
            }
        }

        @Override
        public void onWishListOpened(LiveStreamMessages.SCWishListOpened message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onWishListOpened(message);
                }
            }
        }

        @Override
        public void onWishListClosed(LiveStreamMessages.SCWishListClosed message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onWishListClosed(message);
                }
            }
        }

        @Override
        public void onFansTopOpened(LiveStreamMessages.SCLiveFansTopOpened message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onFansTopOpened(message);
                }
            }
        }

        @Override
        public void onFansTopClosed(LiveStreamMessages.SCLiveFansTopClosed message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onFansTopClosed(message);
                }
            }
        }

        @Override
        public void onLiveChatCall(LiveStreamMessages.SCLiveChatCall message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onLiveChatCall(message);
                }
            }
        }

        @Override
        public void onLiveChatReady(LiveStreamMessages.SCLiveChatReady message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onLiveChatReady(message);
                }
            }
        }

        @Override
        public void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onLiveChatCallAccepted(message);
                }
            }
        }

        @Override
        public void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onLiveChatCallRejected(message);
                }
            }
        }

        @Override
        public void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onLiveChatGuestEndCall(message);
                }
            }
        }

        @Override
        public void onStreamUrlReceived(String url, long authorId) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onStreamUrlReceived(url, authorId);
                }
            }
        }

        @Override
        public void onVoipSignal(LiveStreamMessages.SCVoipSignal message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onVoipSignal(message);
                }
            }
        }

        @Override
        public void onFansGroupStatusChanged(LiveFansGroupMessages.SCLiveFansGroupStatusChanged message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onFansGroupStatusChanged(message);
                }
            }
        }

        @Override
        public void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onSuspectedViolation(message);
                }
            }
        }

        @Override
        public void onAddToMusicStation(LiveStreamMessages.SCLiveStreamAddToMusicStation message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onAddToMusicStation(message);
                }
            }
        }

        @Override
        public void onRemoveFromMusicStation(LiveStreamMessages.SCLiveStreamRemoveFromMusicStation message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onRemoveFromMusicStation(message);
                }
            }
        }

        @Override
        public void onWatchingList(LiveStreamMessages.SCLiveWatchingList message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onWatchingList(message);
                }
            }
        }

        @Override
        public void onDistrictRankInfo(LiveStreamMessages.SCLiveDistrictRankInfo message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onDistrictRankInfo(message);
                }
            }
        }

        @Override
        public void onDistrictRankClosed(LiveStreamMessages.SCLiveDistrictRankClosed message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onDistrictRankClosed(message);
                }
            }
        }

        @Override
        public void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message) {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onAssistantStatus(message);
                }
            }
        }

        @Override
        public void onConnecting() {
            manager.getStatistics().markConnecting();
        }

        @Override
        public void onConnected() {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onConnected();
                }
            }
        }

        @Override
        public void onDisconnected() {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onDisconnected();
                }
            }
        }

        @Override
        public void onReconnecting() {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onReconnecting();
                }
            }
        }

        @Override
        public void onReconnected() {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onReconnected();
                }
            }
        }

        @Override
        public void onClosed() {
            if (liveStreamListeners != null && !isReleased()) {
                for (LiveStreamListener item : liveStreamListeners) {
                    item.onClosed();
                }
            }
        }
    }

    /**
     * Forwards every response to each registered response listener with no release check; after
     * release it stops being called only because clearListeners detached it from the manager.
     */
    public class ResponseDispatcher implements ResponseListener {

        @Override
        public void onResponse(LiveResponse response) {
            for (ResponseListener listener : responseListeners) {
                listener.onResponse(response);
            }
        }
    }

    public class ErrorDispatcher implements ErrorListener {

        /**
         * Each error kind stores its own result code before the release check: the server's
         * errorCode, -1 for channel errors and -2 for client errors.
         */
        @Override
        public void onServerError(LiveLongConnectionServerException exception) {
            manager.getStatistics().setResultCode(exception.errorCode);
            if (errorListeners != null && !isReleased()) {
                for (ErrorListener listener : errorListeners) {
                    listener.onServerError(exception);
                }
            }
        }

        @Override
        public void onChannelError(ChannelException exception) {
            manager.getStatistics().setResultCode(-1);
            // Same guard as onServerError; the set is final and never null, so only the release
            // state decides delivery.
            if (!isReleased()) {
                for (ErrorListener listener : errorListeners) {
                    listener.onChannelError(exception);
                }
            }
        }

        @Override
        public void onClientError(ClientException exception) {
            manager.getStatistics().setResultCode(-2);
            if (!isReleased()) {
                for (ErrorListener listener : errorListeners) {
                    listener.onClientError(exception);
                }
            }
        }
    }

    /**
     * Relays both server time notifications to timeListeners without a release check; after
     * release it is detached from the manager by clearListeners.
     */
    public class ServerTimeDispatcher implements TimeListener {

        @Override
        public void onServerTime(long serverTime) {
            for (TimeListener listener : timeListeners) {
                listener.onServerTime(serverTime);
            }
        }

        @Override
        public void onServerTimeSynced(long serverTime, long localCurrentTimeMillis) {
            // Passes on both the server time and the local clock reading that was paired with it.
            for (TimeListener listener : timeListeners) {
                listener.onServerTimeSynced(serverTime, localCurrentTimeMillis);
            }
        }
    }

    /**
     * Registered with the manager for id 510; it relays each SCActionSignal to every entry in
     * messageListeners.
     */
    public MessageListener<SCActionSignal> messageDispatcher = new MessageListener<SCActionSignal>() {

        @Override
        public void onMessage(SCActionSignal message) {
            // Returns early when there are no listeners; because the set is copy-on-write, a
            // listener added during this loop is not called for the current message.
            if (messageListeners == null || messageListeners.isEmpty()) return;
            for (MessageListener listener : messageListeners) {
                listener.onMessage(message);
            }
        }
    };
}
