package unnamed;

/**
 * The switch that hides the set-show buttons on the first page of the theme details; no server
 * config of this app turns it on, so it is off.
 */
public class FeatureSwitchUtils {

    public static boolean isEnabled() {
        // A constant; no input or config is read.
        return false;
    }
}
