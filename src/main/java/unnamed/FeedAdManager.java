/*
 * Process-wide holder for one FeedAd loader. The loader is created lazily with the feed code id
 * from AdConfig, and every show or load is gated by the remote switch game_end_feed_ad_switch,
 * which defaults to on.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

public class FeedAdManager {

    public static FeedAdManager instance;
    public FeedAd adLoader;

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static FeedAdManager getInstance() {
        if (instance == null) {
            synchronized (FeedAdManager.class) {
                if (instance == null) {
                    instance = new FeedAdManager();
                }
            }
        }
        return instance;
    }

    public boolean showAd(ViewGroup container, String positionId, String tag) {
        boolean isOpen = (boolean) ConfigManager.get("", "game_end_feed_ad_switch", true);
        if (!isOpen) {
            Log.i("gamesdk_ttFeedAdM","showAd switch is off");
            return false;
        }
        // The first show creates the loader, calls show and returns true without any result from
        // it; later calls use tryShow and return its result. An empty code id returns false.
        if (adLoader == null) {
            String codeId = AdConfig.getFeedId();
            if (TextUtils.isEmpty(codeId)) {
                return false;
            }
            adLoader = new FeedAd(codeId);
            adLoader.show(container, positionId, tag);
            return true;
        }
        return adLoader != null && adLoader.tryShow(container, positionId, tag);
    }

    public void loadAd() {
        boolean isOpen = (boolean) ConfigManager.get("", "game_end_feed_ad_switch", true);
        if (!isOpen) {
            Log.i("gamesdk_ttFeedAdM","loadAd switch is off");
            return;
        }
        String codeId = AdConfig.getFeedId();
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        // Reuses an existing loader, so preloading and showing share one FeedAd.
        if (adLoader == null) {
            adLoader = new FeedAd(codeId);
        }
        adLoader.load();
    }

    /**
     * Releases the loader but keeps the reference, so later calls reuse the same FeedAd.
     */
    public void releaseAd() {
        if (adLoader != null) {
            adLoader.release();
        }
    }
}
