/*
 * Implements the content page's sub-show item interface and holds only the Activity it was made
 * with.
 */
package unnamed;

import android.app.Activity;

import com.kwad.sdk.api.KsContentPage;

/**
 * 插入快手内容页的广告位（广告不在本工程内，这里只占一个位置）
 */
public class KsSubShowItem implements KsContentPage.SubShowItem {

    public final Activity activity;

    public KsSubShowItem(Activity activity) {
        this.activity = activity;
    }
}
