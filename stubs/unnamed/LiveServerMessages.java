// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the socket message of the long connection: a payload and its type.
package unnamed;

public final class LiveServerMessages {

    public static class SocketMessage {
        public int payloadType;
        public byte[] payload = new byte[0];
    }
}
