package unnamed;

/**
 * Handed with a task click; told whether the task was done.
 */
public interface TaskCallback {
    /**
     * false means the task was not done.
     */
    void onResult(boolean done);
}
