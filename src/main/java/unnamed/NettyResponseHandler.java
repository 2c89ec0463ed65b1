/*
 * Netty inbound handler that routes each incoming SocketMessage, by its payloadType, to the
 * MessageHandler registered in handlerRegistry and passes it the decoded message; types with no
 * handler are dropped. channelActive records the channel. When the channel goes inactive or an
 * exception is caught, the handler closes the context and then notifies the close or error
 * listener if one is set.
 */
package unnamed;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyResponseHandler extends SimpleChannelInboundHandler<LiveServerMessages.SocketMessage> {


    public ChannelDispatcher handlerRegistry = new ChannelDispatcher();
    /**
     * Set in channelActive; volatile so the write from the event loop is visible to reads on other
     * threads.
     */
    public volatile Channel channel;

    public CloseListener closeListener;

    public ErrorListener exceptionListener;

    public NettyResponseHandler setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public NettyResponseHandler() {
        // Passing false turns off automatic release of each message after channelRead0, so
        // reference-counted messages are not released by this handler.
        super(false);
    }

    public ChannelDispatcher getHandlerRegistry() {
        return handlerRegistry;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        ctx.close();
        if (closeListener != null) {
            closeListener.onClosed(ctx);
        }
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, LiveServerMessages.SocketMessage msg) {
        MessageHandler handler = this.handlerRegistry.getHandler(msg.payloadType);
        if (handler != null) {
            handler.handle(ctx, MessageDecoder.decode(msg));
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
        if (exceptionListener != null) {
            exceptionListener.onError(cause);
        }
    }

    public void setExceptionListener(ErrorListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        this.channel = ctx.channel();
    }

    public interface ErrorListener {

        void onError(Throwable cause);
    }

    public interface CloseListener {

        void onClosed(ChannelHandlerContext ctx);
    }
}
