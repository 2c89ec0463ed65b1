/*
 * Gives IAdListener empty bodies for every callback it implements. Anonymous subclasses, such as
 * those in AdPositionManager and BannerAdLoader, then override only the events they react to.
 * Events they don't override are dropped silently.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * An ad listener that ignores every callback; callers override the ones they need.
 */
public class AdEventListener implements IAdListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onRewardFinish() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onVideoFinish() {
    }
}
