package unnamed;

/**
 * Host of the install-guide triggers: holds the current config and the app's state.
 */
public class TriggerManager implements TriggerStateSource {

    /**
     * The owner sets these public fields; getCurrentEvent returns null until currentEvent is
     * assigned.
     */
    public TriggerEvent currentEvent;
    public boolean foreground;
    public boolean installPending;

    @Override
    public TriggerEvent getCurrentEvent() {
        return currentEvent;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setInstallPending(boolean pending) {
        installPending = pending;
    }
}
