package com.obraren.callshow.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import unnamed.MainThreadHandler;

/**
 * JS bridge of the ringtone web tab (window.KuYinExt): the page can ask the tab to stop its own
 * playback, for example when it starts a preview.
 */
public class RingWebInterface {

    public interface Callback {
        void stopPlayback();
    }

    private Callback callback;

    public RingWebInterface(Activity activity, Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void stopPlay() {
        // JavascriptInterface calls arrive off the main thread. Reading into a local means a
        // concurrent release cannot null the reference between the check and the post.
        Callback target = callback;
        if (target != null) {
            // Playback is stopped on the main thread.
            MainThreadHandler.post(target::stopPlayback);
        }
    }

    /**
     * After release, stopPlay from the page does nothing.
     */
    public void release() {
        callback = null;
    }
}
