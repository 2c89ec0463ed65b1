// Stand-in for the Kuaishou live-stream SDK's fans-group protobuf-nano messages (no registry serves the SDK).
package com.kuaishou.livestream.message.nano;

public interface LiveFansGroupMessages {

    final class SCLiveFansGroupStatusChanged extends LiveStreamMessages.FieldlessMessage {}
}
