// Stand-in for the Kuaishou live-stream SDK's protobuf-nano messages (no registry serves the SDK): the message
// types that unnamed.LiveStreamConnectTask and unnamed.LiveMessageRouter pass on. Their fields are not known here:
// each decodes by skipping its fields.
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface LiveStreamMessages {

    abstract class FieldlessMessage extends MessageNano {
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0 && WireFormatNano.parseUnknownField(input, tag)) {
            }
            return this;
        }
    }

    final class SCAssistantStatus extends FieldlessMessage {}
    final class SCAuthorPause extends FieldlessMessage {}
    final class SCAuthorPushTrafficZero extends FieldlessMessage {}
    final class SCAuthorResume extends FieldlessMessage {}
    final class SCCurrentArrowRedPackFeed extends FieldlessMessage {}
    final class SCCurrentRedPackFeed extends FieldlessMessage {}
    final class SCEnterRoomAck extends FieldlessMessage {}
    final class SCFeedPush extends FieldlessMessage {}
    final class SCLiveChatCall extends FieldlessMessage {}
    final class SCLiveChatCallAccepted extends FieldlessMessage {}
    final class SCLiveChatCallRejected extends FieldlessMessage {}
    final class SCLiveChatEnded extends FieldlessMessage {}
    final class SCLiveChatGuestEndCall extends FieldlessMessage {}
    final class SCLiveChatReady extends FieldlessMessage {}
    final class SCLiveDistrictRankClosed extends FieldlessMessage {}
    final class SCLiveDistrictRankInfo extends FieldlessMessage {}
    final class SCLiveFansTopClosed extends FieldlessMessage {}
    final class SCLiveFansTopOpened extends FieldlessMessage {}
    final class SCLiveStreamAddToMusicStation extends FieldlessMessage {}
    final class SCLiveStreamRemoveFromMusicStation extends FieldlessMessage {}
    final class SCLiveWatchingList extends FieldlessMessage {}
    final class SCRenderingMagicFaceDisable extends FieldlessMessage {}
    final class SCRenderingMagicFaceEnable extends FieldlessMessage {}
    final class SCSuspectedViolation extends FieldlessMessage {}
    final class SCVoipSignal extends FieldlessMessage {}
    final class SCWishListClosed extends FieldlessMessage {}
    final class SCWishListOpened extends FieldlessMessage {}
}
