/*
 * Supplies the adapter library's load-more footer with the app's own layout resource.
 */
package unnamed;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obraren.callshow.R;

/**
 * The theme grid's load-more footer.
 */
public class ListLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_list_load_more;
    }
}
