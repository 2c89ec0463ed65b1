// Stand-in for the Kuaishou live-stream SDK's action-signal protobuf-nano message (type 510; no registry serves
// the SDK).
package com.kuaishou.livestream.message.nano;

public final class SCActionSignal extends LiveStreamMessages.FieldlessMessage {
}
