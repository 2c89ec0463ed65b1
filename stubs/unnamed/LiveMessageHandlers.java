// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// a message listener registered for one message type.
package unnamed;

import com.google.protobuf.nano.MessageNano;

public final class LiveMessageHandlers {

    public static final class MessageHandler<T extends MessageNano> {
        public final int id;
        public final Class<T> messageClass;
        public final MessageListener<T> listener;

        public MessageHandler(int id, Class<T> messageClass, MessageListener<T> listener) {
            this.id = id;
            this.messageClass = messageClass;
            this.listener = listener;
        }
    }
}
