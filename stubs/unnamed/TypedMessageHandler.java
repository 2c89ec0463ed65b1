// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// decodes a payload into the message type its subclass names, and hands it to handleError.
package unnamed;

import com.google.protobuf.nano.MessageNano;

import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.ParameterizedType;

public abstract class TypedMessageHandler<T extends MessageNano> implements MessageHandler {
    public final LiveStreamClient client;

    public TypedMessageHandler(LiveStreamClient client) {
        this.client = client;
    }

    public abstract void handleError(T message);

    @Override
    @SuppressWarnings("unchecked")
    public void handle(ChannelHandlerContext ctx, byte[] payload) {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            handleError(MessageNano.mergeFrom(type.getDeclaredConstructor().newInstance(), payload));
        } catch (Exception e) {
            ctx.fireExceptionCaught(e);
        }
    }
}
