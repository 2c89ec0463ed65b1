// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// one open long connection and its response handler.
package unnamed;

import io.netty.channel.Channel;

public class LiveConnection {
    public final Channel channel;
    public final NettyResponseHandler responseHandler;

    public LiveConnection(Channel channel, NettyResponseHandler responseHandler) {
        this.channel = channel;
        this.responseHandler = responseHandler;
    }

    public NettyResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void close() {
        channel.close();
    }
}
