// Stand-in for the Kuaishou long-connection SDK's channel error (no registry serves the SDK).
package com.yxcorp.livestream.longconnection.exception;

public class ChannelException extends Exception {
    public ChannelException(Throwable cause) {
        super(cause);
    }
}
