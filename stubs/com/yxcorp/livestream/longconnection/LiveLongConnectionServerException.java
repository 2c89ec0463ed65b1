// Stand-in for the Kuaishou long-connection SDK's server error (no registry serves the SDK): an error that the
// live-stream server reported.
package com.yxcorp.livestream.longconnection;

public class LiveLongConnectionServerException extends Exception {
    public final int errorCode;
    public final String reason;
    public final String extra;
    public final long time;

    public LiveLongConnectionServerException(int errorCode, String detail, String reason, String extra, long time) {
        super(detail);
        this.errorCode = errorCode;
        this.reason = reason;
        this.extra = extra;
        this.time = time;
    }
}
