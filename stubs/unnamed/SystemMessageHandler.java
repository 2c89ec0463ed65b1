// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the handler of system messages (type 105), which this stand-in does not show.
package unnamed;

import io.netty.channel.ChannelHandlerContext;

public class SystemMessageHandler implements MessageHandler {
    public final LiveStreamClient client;

    public SystemMessageHandler(LiveStreamClient client) {
        this.client = client;
    }

    @Override
    public void handle(ChannelHandlerContext ctx, byte[] payload) {
    }
}
