package unnamed;

import com.kwad.sdk.api.KsContentPage;

/**
 * Told when a content page item is entered.
 */
public interface PageEnterListener {

    /**
     * It has one abstract method, so a lambda can implement it.
     */
    void onPageEnter(KsContentPage.ContentItem contentItem);
}
