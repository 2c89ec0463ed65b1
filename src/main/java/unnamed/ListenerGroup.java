/*
 * Fans each IAdListener callback out to a list of listeners, calling them in list order and
 * skipping null entries; a listener that throws stops the rest of that dispatch.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * Passes every ad callback to each listener of the list, in list order; null entries are skipped.
 */
public class ListenerGroup implements IAdListener {

    /**
     * The caller's list is stored as given, so entries the caller adds or removes later show up in
     * later dispatches; changing an ArrayList during a dispatch makes the for-each iterator throw.
     */
    private final List<IAdListener> listeners;

    public ListenerGroup(List<IAdListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onAdLoaded() {
        for (IAdListener l : listeners) if (l != null) l.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        // The same message reaches every listener.
        for (IAdListener l : listeners) if (l != null) l.onAdFailed(msg);
    }

    @Override
    public void onAdClicked() {
        for (IAdListener l : listeners) if (l != null) l.onAdClicked();
    }

    @Override
    public void onAdShowed() {
        for (IAdListener l : listeners) if (l != null) l.onAdShowed();
    }

    @Override
    public void onAdShowFailed() {
        for (IAdListener l : listeners) if (l != null) l.onAdShowFailed();
    }

    @Override
    public void onAdClosed() {
        for (IAdListener l : listeners) if (l != null) l.onAdClosed();
    }

    @Override
    public void onRewardFinish() {
        for (IAdListener l : listeners) if (l != null) l.onRewardFinish();
    }

    @Override
    public void onSkippedVideo() {
        for (IAdListener l : listeners) if (l != null) l.onSkippedVideo();
    }

    @Override
    public void onStimulateSuccess() {
        for (IAdListener l : listeners) if (l != null) l.onStimulateSuccess();
    }

    @Override
    public void onVideoFinish() {
        for (IAdListener l : listeners) if (l != null) l.onVideoFinish();
    }
}
