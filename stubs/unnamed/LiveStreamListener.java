// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// told the events and messages of a live stream; a typed message handed to onMessage goes to its own callback.
package unnamed;

import com.kuaishou.livestream.message.nano.LiveFansGroupMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

public interface LiveStreamListener {
    default void onEnterRoomFailed() {}
    default void onServerTimeReceived(long serverTime) {}
    default void onCurrentArrowRedPackFeed(LiveStreamMessages.SCCurrentArrowRedPackFeed message) {}
    default void onCurrentRedPackFeed(LiveStreamMessages.SCCurrentRedPackFeed message) {}
    default void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck message) {}
    default void onFeedPush(LiveStreamMessages.SCFeedPush message) {}
    default void onAuthorResume(LiveStreamMessages.SCAuthorResume message) {}
    default void onAuthorPause(LiveStreamMessages.SCAuthorPause message) {}
    default void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero message) {}
    default void onWishListOpened(LiveStreamMessages.SCWishListOpened message) {}
    default void onWishListClosed(LiveStreamMessages.SCWishListClosed message) {}
    default void onFansTopOpened(LiveStreamMessages.SCLiveFansTopOpened message) {}
    default void onFansTopClosed(LiveStreamMessages.SCLiveFansTopClosed message) {}
    default void onLiveChatCall(LiveStreamMessages.SCLiveChatCall message) {}
    default void onLiveChatReady(LiveStreamMessages.SCLiveChatReady message) {}
    default void onLiveChatCallAccepted(LiveStreamMessages.SCLiveChatCallAccepted message) {}
    default void onLiveChatCallRejected(LiveStreamMessages.SCLiveChatCallRejected message) {}
    default void onLiveChatGuestEndCall(LiveStreamMessages.SCLiveChatGuestEndCall message) {}
    default void onLiveChatEnded() {}
    default void onMagicFaceDisabled() {}
    default void onMagicFaceEnabled() {}
    default void onStreamUrlReceived(String url, long authorId) {}
    default void onVoipSignal(LiveStreamMessages.SCVoipSignal message) {}
    default void onFansGroupStatusChanged(LiveFansGroupMessages.SCLiveFansGroupStatusChanged message) {}
    default void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation message) {}
    default void onAddToMusicStation(LiveStreamMessages.SCLiveStreamAddToMusicStation message) {}
    default void onRemoveFromMusicStation(LiveStreamMessages.SCLiveStreamRemoveFromMusicStation message) {}
    default void onWatchingList(LiveStreamMessages.SCLiveWatchingList message) {}
    default void onDistrictRankInfo(LiveStreamMessages.SCLiveDistrictRankInfo message) {}
    default void onDistrictRankClosed(LiveStreamMessages.SCLiveDistrictRankClosed message) {}
    default void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message) {}
    default void onConnecting() {}
    default void onConnected() {}
    default void onDisconnected() {}
    default void onReconnecting() {}
    default void onReconnected() {}
    default void onClosed() {}

    default void onMessage(LiveStreamMessages.SCFeedPush message) { onFeedPush(message); }
    default void onMessage(LiveStreamMessages.SCAuthorPause message) { onAuthorPause(message); }
    default void onMessage(LiveStreamMessages.SCAuthorPushTrafficZero message) { onAuthorPushTrafficZero(message); }
    default void onMessage(LiveStreamMessages.SCAuthorResume message) { onAuthorResume(message); }
    default void onMessage(LiveStreamMessages.SCAssistantStatus message) { onAssistantStatus(message); }
    default void onMessage(LiveStreamMessages.SCLiveChatCall message) { onLiveChatCall(message); }
    default void onMessage(LiveStreamMessages.SCLiveChatCallAccepted message) { onLiveChatCallAccepted(message); }
    default void onMessage(LiveStreamMessages.SCLiveChatCallRejected message) { onLiveChatCallRejected(message); }
    default void onMessage(LiveStreamMessages.SCLiveChatReady message) { onLiveChatReady(message); }
    default void onMessage(LiveStreamMessages.SCLiveChatGuestEndCall message) { onLiveChatGuestEndCall(message); }
    default void onMessage(LiveStreamMessages.SCCurrentRedPackFeed message) { onCurrentRedPackFeed(message); }
    default void onMessage(LiveStreamMessages.SCCurrentArrowRedPackFeed message) { onCurrentArrowRedPackFeed(message); }
    default void onMessage(LiveStreamMessages.SCLiveWatchingList message) { onWatchingList(message); }
    default void onMessage(LiveStreamMessages.SCSuspectedViolation message) { onSuspectedViolation(message); }
    default void onMessage(LiveStreamMessages.SCVoipSignal message) { onVoipSignal(message); }
    default void onMessage(LiveStreamMessages.SCWishListOpened message) { onWishListOpened(message); }
    default void onMessage(LiveStreamMessages.SCWishListClosed message) { onWishListClosed(message); }
    default void onMessage(LiveStreamMessages.SCLiveFansTopOpened message) { onFansTopOpened(message); }
    default void onMessage(LiveStreamMessages.SCLiveFansTopClosed message) { onFansTopClosed(message); }
    default void onMessage(LiveStreamMessages.SCLiveStreamAddToMusicStation message) { onAddToMusicStation(message); }
    default void onMessage(LiveStreamMessages.SCLiveStreamRemoveFromMusicStation message) { onRemoveFromMusicStation(message); }
    default void onMessage(LiveStreamMessages.SCLiveDistrictRankInfo message) { onDistrictRankInfo(message); }
    default void onMessage(LiveStreamMessages.SCLiveDistrictRankClosed message) { onDistrictRankClosed(message); }
    default void onMessage(LiveFansGroupMessages.SCLiveFansGroupStatusChanged message) { onFansGroupStatusChanged(message); }
}
