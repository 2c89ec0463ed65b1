package unnamed;

/**
 * Holds the callback that a finished load reports to.
 */
public class LoadResultHolder {
    /**
     * Unset by default, so it is null until assigned.
     */
    public Callback callback;

    public interface Callback {
        void onSuccess();
    }
}
