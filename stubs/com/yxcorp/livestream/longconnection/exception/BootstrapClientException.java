// Stand-in for the Kuaishou long-connection SDK's connect-setup error (no registry serves the SDK).
package com.yxcorp.livestream.longconnection.exception;

public class BootstrapClientException extends ClientException {
    public BootstrapClientException(Throwable cause) {
        super(cause);
    }
}
