package unnamed;

import com.kwad.sdk.api.KsContentPage;

/**
 * Told when a content page item's video starts.
 */
public interface VideoPlayListener {

    void onVideoPlayStart(KsContentPage.ContentItem contentItem);
}
