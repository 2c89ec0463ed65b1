// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the listener for errors of the live-stream long connection.
package unnamed;

import com.yxcorp.livestream.longconnection.LiveLongConnectionServerException;
import com.yxcorp.livestream.longconnection.exception.ChannelException;
import com.yxcorp.livestream.longconnection.exception.ClientException;

public interface ErrorListener {
    void onServerError(LiveLongConnectionServerException exception);

    void onChannelError(ChannelException exception);

    void onClientError(ClientException exception);

    default void onError(LiveLongConnectionServerException exception) {
        onServerError(exception);
    }

    default void onError(ChannelException exception) {
        onChannelError(exception);
    }

    default void onError(ClientException exception) {
        onClientError(exception);
    }
}
