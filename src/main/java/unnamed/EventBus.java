package unnamed;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of {@link AsyncEventBus}: a named bus with the executor, dispatcher and subscriber exception handler it is
 * built with (the event-bus library keeps this constructor, its dispatchers and its logging handler
 * package-private).
 */
public class EventBus {
    public final String identifier;
    public final Executor executor;
    public final Dispatcher dispatcher;
    public final SubscriberExceptionHandler exceptionHandler;

    public EventBus(String identifier, Executor executor, Dispatcher dispatcher,
            SubscriberExceptionHandler exceptionHandler) {
        this.identifier = identifier;
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * How posted events are handed to subscribers; {@link #b()} gives the one for asynchronous buses.
     */
    public static class Dispatcher {

        /**
         * Each call builds a new Dispatcher, so no two buses share an instance through this
         * method.
         */
        public static Dispatcher b() {
            return new Dispatcher();
        }
    }

    /**
     * Logs exceptions thrown by subscribers.
     */
    public enum LoggingHandler implements SubscriberExceptionHandler {
        INSTANCE;

        @Override
        public void handleException(Throwable exception, SubscriberExceptionContext context) {
            // The logger is looked up by this class's name on every exception, so logging settings
            // for that name control these lines. The exception is passed on so its stack trace is
            // kept.
            Logger.getLogger(EventBus.class.getName()).log(Level.SEVERE,
                    "Exception thrown by subscriber method " + context.getSubscriberMethod(), exception);
        }
    }
}
