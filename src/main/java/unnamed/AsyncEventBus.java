package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.eventbus.SubscriberExceptionHandler;

import java.util.concurrent.Executor;

/**
 * EventBus that dispatches events to registered subscribers through the given executor.
 */
@Beta
public class AsyncEventBus extends EventBus {

    /**
     * Creates a new AsyncEventBus that will use {@code executor} to dispatch events.
     *
     * @param identifier A brief name for this bus.
     * @param executor Executor to use to dispatch events.
     */
    public AsyncEventBus(String identifier, Executor executor) {
        // Dispatch runs on the given executor, and subscriber exceptions are sent to the shared
        // logging handler.
        super(identifier, executor, Dispatcher.b(), EventBus.LoggingHandler.INSTANCE);
    }

    /**
     * Creates a new AsyncEventBus that will use {@code executor} to dispatch events.
     *
     * @param executor Executor to use to dispatch events.
     * @param subscriberExceptionHandler Handler for subscriber exceptions.
     */
    public AsyncEventBus(Executor executor, SubscriberExceptionHandler subscriberExceptionHandler) {
        // When no identifier is supplied, the bus is named "default".
        super(
                "default",
                executor,
                Dispatcher.b(), subscriberExceptionHandler);
    }

    /**
     * Creates a new AsyncEventBus that will use {@code executor} to dispatch events.
     *
     * @param executor Executor to use to dispatch events.
     */
    public AsyncEventBus(Executor executor) {
        // Uses the "default" name and logs subscriber exceptions through the shared logging
        // handler.
        super("default", executor, Dispatcher.b(), EventBus.LoggingHandler.INSTANCE);
    }
}
