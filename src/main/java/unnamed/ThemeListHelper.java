package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.base.bean.ThemeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Keeps a theme grid in step with its loader after the details screen, which shares the loader,
 * has paged it further or changed likes.
 */
public class ThemeListHelper {
    /** The stored likes when a list last loaded; the loader marks its themes with the likes stored now. */
    public static List<ThemeData> cachedState;

    /** Refills the list from the loader and scrolls to position (the one last seen in details), if any. */
    public static void updateList(SmartRefreshLayout refreshLayout, List<ThemeData> themes, RecommendTracker loader,
                                  BaseQuickAdapter adapter, RecyclerView list, int position, boolean firstPage) {
        // The list is refilled in place and not replaced, so anything holding the themes reference
        // sees the new contents.
        themes.clear();
        themes.addAll(loader.getThemeList(true));
        adapter.notifyDataSetChanged();
        // A position outside the refilled list, -1 included, leaves the scroll where it is.
        if (position >= 0 && position < themes.size()) {
            list.scrollToPosition(position);
        }
    }
}
