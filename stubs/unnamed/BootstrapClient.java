// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// opens the long connection with Netty; the server's frames are not decoded here.
package unnamed;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class BootstrapClient {
    public EventLoopGroup group;

    public void start() {
        group = new NioEventLoopGroup(1);
    }

    public LiveConnection connect(String host, int port) throws InterruptedException {
        NettyResponseHandler handler = new NettyResponseHandler();
        Channel channel = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(handler)
                .connect(host, port).sync().channel();
        return new LiveConnection(channel, handler);
    }

    public void shutdown() {
        if (group != null) {
            group.shutdownGracefully();
        }
    }
}
