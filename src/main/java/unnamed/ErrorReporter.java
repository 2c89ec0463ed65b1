/*
 * Flattens one ad load error into a single line of semicolon-separated key=value pairs and sends
 * it as an error log.
 */
package unnamed;

import android.content.Context;

/**
 * Sends ad load errors to the SDK's log service through {@link LogReporter}.
 */
public final class ErrorReporter {

    private final LogReporter logReporter;

    private ErrorReporter(Context context) {
        logReporter = new LogReporter(context);
    }

    /**
     * Each call creates a new reporter and a new LogReporter; nothing is cached.
     */
    public static ErrorReporter getInstance(Context context) {
        return new ErrorReporter(context);
    }

    public void report(int type, String positionId, String sourceType, String sourcePositionId, String msg) {
        // Fields come out in a fixed order; for example, type 1 with a null msg gives
        // "type=1;positionId=…;sourceType=…;sourcePositionId=…;msg=null", because StringBuilder
        // appends null as the text "null".
        StringBuilder log = new StringBuilder().append("type=").append(type).append(";positionId=").append(positionId)
                .append(";sourceType=").append(sourceType).append(";sourcePositionId=").append(sourcePositionId)
                .append(";msg=").append(msg);
        logReporter.sendErrorLog(log, null, null);
    }
}
