// Stand-in for the Kuaishou long-connection SDK's client-side error (no registry serves the SDK).
package com.yxcorp.livestream.longconnection.exception;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
