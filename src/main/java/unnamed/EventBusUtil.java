package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts over the default event bus. post and postMessage send a CallEventMessage with the
 * code; postEvent sends a plain Event.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // Checking first makes repeated register calls harmless; greenrobot's register throws for
        // a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // A subscriber that is not registered is skipped, so unregister may be called more than
        // once.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(int what) {
        EventBus.getDefault().post(new CallEventMessage(what));
    }

    public static void postEvent(int what) {
        EventBus.getDefault().post(new Event(what));
    }
}
