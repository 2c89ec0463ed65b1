/*
 * Connects the coin dialog's double button to the fragment. A positive click has the fragment load
 * the double-coin ad for the stored type, and a negative click does nothing.
 */
package unnamed;

import com.obraren.callshow.dialog.ResultCallback;
import com.obraren.callshow.fragment.RecommendShowFragment;

/**
 * The coin dialog's double button: a reward video, then the doubled coins.
 */
public class CoinDoubleCallback implements ResultCallback {
    private final RecommendShowFragment fragment;
    /**
     * Stored only to be passed unchanged to the ad load; this class does not read it.
     */
    private final int type;

    public CoinDoubleCallback(RecommendShowFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onPositiveClick() {
        RecommendShowFragment.triggerLoadDoubleCoinAd(fragment, type);
    }

    @Override
    public void onNegativeClick() {
    }
}
