package unnamed;

/**
 * Told when the app goes to the background.
 */
public interface LifecycleListener {

    /**
     * No argument is passed; no foreground callback is declared here.
     */
    void onBackground();
}
