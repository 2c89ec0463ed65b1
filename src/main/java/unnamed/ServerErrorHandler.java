/*
 * Handles server error messages for a LiveStreamClient: it records the code on the client and
 * reports it to the ErrorListener on the client's handler. It also offers static checks that
 * classify codes.
 */
package unnamed;

import com.yxcorp.livestream.longconnection.LiveLongConnectionServerException;

public class ServerErrorHandler extends TypedMessageHandler<LongConnectionMessages.ServerError> {

    public ServerErrorHandler(LiveStreamClient client) {
        super(client);
    }

    /**
     * Returns true only for 601, 602, 603 and 607; any other code, including 0, gives false.
     */
    public static boolean isRecoverableError(int errorCode) {
        switch (errorCode) {
            case 601:
            case 602:
            case 603:
            case 607:
                return true;
            default:
                return false;
        }
    }

    public static boolean isAuthFailure(int errorCode) {
        return errorCode == 60;
    }

    @Override
    public void handleError(final LongConnectionMessages.ServerError error) {
        // Stored synchronously before posting, so a channel close that follows sees this code.
        // When the code is nonzero, the close listener skips onDisconnected.
        client.setLastErrorCode(error.code);

        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorListener listener = client.getErrorListener();
                if (listener != null) {
                    listener.onError(new LiveLongConnectionServerException(
                            error.code, error.detail, error.reason, error.extra, error.time));
                }
            }
        });
    }
}
