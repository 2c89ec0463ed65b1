package unnamed;

import com.obraren.callshow.base.CallShowApplication;

/**
 * The ad switches, from the launch's shield config: ads load unless shielded; ad and reward
 * pages also stay hidden in store-check mode.
 */
public class WebLinkOpener {

    public static boolean isAdEnabled() {
        return !CallShowApplication.getCallShowApplication().isAdvertShield();
    }

    /**
     * Stricter than isAdEnabled: false in store-check mode even when ads are not shielded.
     */
    public static boolean isEnabled() {
        return isAdEnabled() && !CallShowApplication.getCallShowApplication().isStoreCheckHide();
    }

}
