// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the message handlers of a connection, by message type.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelDispatcher {
    public final Map<Integer, MessageHandler> handlers = new ConcurrentHashMap<>();

    public void register(int payloadType, MessageHandler handler) {
        handlers.put(payloadType, handler);
    }

    public MessageHandler getHandler(int payloadType) {
        return handlers.get(payloadType);
    }
}
