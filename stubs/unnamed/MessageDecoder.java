// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// takes the payload out of a socket message.
package unnamed;

public final class MessageDecoder {

    public static byte[] decode(LiveServerMessages.SocketMessage message) {
        return message.payload;
    }
}
