package unnamed;

/**
 * Remembers whether the app was opened from a call notification, and of which kind.
 */
public class CallNotifyUtil {

    private static boolean fromCall = false;
    private static int callType = 0;

    public static void setFromCall(boolean value) {
        fromCall = value;
    }

    public static void setCallType(int type) {
        callType = type;
    }

    /**
     * The call type the app was opened from, 0 when it was not opened from a call.
     */
    public static int getMissedCallEntrance() {
        // A call type set without setFromCall(true) still gives 0, and the type is kept while the
        // flag is off.
        return fromCall ? callType : 0;
    }
}
