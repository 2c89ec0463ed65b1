/*
 * Keeps a content page together with two listener lists that callers add to; release empties both
 * lists and drops the page, so contentPage is null afterwards and must be checked.
 */
package unnamed;

import com.kwad.sdk.api.KsContentPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded Kuaishou content page with the listeners for its item events.
 */
public class KsContentPageHolder {

    public KsContentPage contentPage;
    public final List<PageEnterListener> pageEnterListeners = new ArrayList<>();
    public final List<VideoPlayListener> videoPlayListeners = new ArrayList<>();

    public KsContentPageHolder(KsContentPage contentPage) {
        this.contentPage = contentPage;
    }

    public void addPageEnterListener(PageEnterListener listener) {
        // Duplicates are not filtered, so adding one listener twice keeps both entries.
        pageEnterListeners.add(listener);
    }

    public void addVideoPlayListener(VideoPlayListener listener) {
        videoPlayListeners.add(listener);
    }

    public void release() {
        pageEnterListeners.clear();
        videoPlayListeners.clear();
        contentPage = null;
    }
}
