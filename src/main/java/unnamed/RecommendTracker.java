package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The theme-list loader of one list (a category tab, the recommend feed, a topic), shared by key
 * between the list and the details screen opened from it. It pages the server's theme list and
 * hands each page's result to its observers.
 */
public class RecommendTracker {
    public static final String PATH = "/callshow-account/api/app/material/list";
    public static final int PAGE_SIZE = 20;

    /**
     * One loader per key. The same key returns the same instance, so the list and the details
     * screen see the same pages.
     */
    private static final Map<String, RecommendTracker> trackers = new HashMap<>();

    private final MutableLiveData<Optional<ThemeListData>> result = new MutableLiveData<>();
    private final List<ThemeData> items = new ArrayList<>();
    private String categoryId;
    private String refClassifyId;
    private boolean firstPage;
    /** The page last loaded, 1 for the first. */
    private int page;
    private boolean loading;
    private int currentIndex;
    private int firstVisiblePosition;

    private RecommendTracker(String categoryId) {
        this.categoryId = categoryId;
    }

    public static synchronized RecommendTracker obtain(String key) {
        RecommendTracker tracker = trackers.get(key);
        if (tracker == null) {
            // The key doubles as the initial category id. After release(key), a new obtain starts
            // again at page 0.
            tracker = new RecommendTracker(key);
            trackers.put(key, tracker);
        }
        return tracker;
    }

    public static synchronized void release(String key) {
        trackers.remove(key);
    }

    public void observe(LifecycleOwner owner, Observer<Optional<ThemeListData>> observer) {
        // LiveData hands a new active observer the last result at once, so a screen opened later
        // sees the current page.
        result.observe(owner, observer);
    }

    /**
     * This does the same as removeObservers: every observer of the owner is removed.
     */
    public void removeObserver(LifecycleOwner owner) {
        result.removeObservers(owner);
    }

    public void removeObservers(LifecycleOwner owner) {
        result.removeObservers(owner);
    }

    public void refresh() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    /** Loads the first page (refresh) or the next one. */
    public void load(boolean refresh) {
        // Only one request runs at a time. A refresh or loadMore made during a load is dropped,
        // not queued.
        if (loading) {
            return;
        }
        loading = true;
        // For example, after page 2, loadMore asks for page 3; page itself moves only once data
        // arrives.
        int wanted = refresh ? 1 : page + 1;
        RequestUtil.request(PATH, ThemeListData.class, map -> {
            // A non-empty refClassifyId overrides classifyId; tabId is always the category.
            map.put("classifyId", TextUtils.isEmpty(refClassifyId) ? categoryId : refClassifyId);
            map.put("tabId", categoryId);
            map.put("page", wanted);
            map.put("size", PAGE_SIZE);
        }, data -> {
            // Cleared on failure too, so the next call can retry.
            loading = false;
            List<ThemeData> list = data.map(ThemeListData::getData).map(ThemeListData.Data::getList).orElse(null);
            // Without a list, the items and page stay as they were, so a failed loadMore retries
            // the same page and a failed refresh keeps the old items. Observers still get the
            // result.
            if (list != null) {
                page = wanted;
                if (refresh) {
                    items.clear();
                }
                items.addAll(list);
                // Likes and the current theme are applied again to every loaded item.
                markState(PathUtil.getLikedThemes());
            }
            result.setValue(data);
        });
    }

    public List<ThemeData> getThemeList() {
        // This is the live list, which later loads change.
        return items;
    }

    /** A copy of the loaded themes; marked with the stored likes and the current theme when asked. */
    public List<ThemeData> getThemeList(boolean markState) {
        if (markState) {
            markState(PathUtil.getLikedThemes());
        }
        // Only the list is copied; the items themselves are shared with the loader.
        return new ArrayList<>(items);
    }

    /** Marks the loaded themes with the stored likes and the current theme. */
    private void markState(List<ThemeData> liked) {
        ThemeData current = PathUtil.getCurrentTheme();
        for (ThemeData data : items) {
            boolean isLiked = false;
            for (ThemeData like : liked) {
                // TextUtils.equals treats two null ids as equal, so a theme without an id matches
                // a like without one.
                isLiked |= TextUtils.equals(like.getThemeId(), data.getThemeId());
            }
            data.setLike(isLiked);
            // With no current theme, no item is marked current.
            data.setCurrent(current != null && TextUtils.equals(current.getThemeId(), data.getThemeId()));
        }
    }

    public int getPage() {
        return page;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setRefClassifyId(String refClassifyId) {
        this.refClassifyId = refClassifyId;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    /** Fresh data waiting to replace the first page; none is held back here. */
    public boolean hasPendingUpdate() {
        return false;
    }

    /**
     * Nothing is held back, so there is nothing to apply.
     */
    public void applyPendingUpdate() {
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setFirstVisiblePosition(int position) {
        this.firstVisiblePosition = position;
    }

    public void updateScrollPosition(int position) {
        this.firstVisiblePosition = position;
    }
}
