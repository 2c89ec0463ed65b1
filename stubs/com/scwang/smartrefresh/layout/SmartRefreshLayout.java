// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves in this package:
// a layout around one scrolling view that asks for a refresh when pulled down at the top and for more when
// scrolled to the end, under the member names the app calls (a: listeners, header, footer; c/f: refresh or
// load finished; i(): refresh now; t/o/i(boolean): refresh, load-more and auto-load-more switches).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout a(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /**
     * The header is ignored and nothing is drawn above the content, whereas SmartRefreshLayout
     * shows the given header while refreshing.
     */
    public SmartRefreshLayout a(RefreshHeader header) {
        return this;
    }

    /**
     * The footer is ignored too, whereas SmartRefreshLayout shows it below the content while more
     * loads.
     */
    public SmartRefreshLayout a(RefreshFooter footer) {
        return this;
    }

    public SmartRefreshLayout t(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout o(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout i(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    /** Refreshes now. */
    public boolean i() {
        if (refreshing || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    public SmartRefreshLayout c() {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout f() {
        loading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Only the finger's lift is judged here, with no drag feedback; SmartRefreshLayout moves the
     * content and header along with the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
            View content = content();
            if (dy > slop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                i();
            } else if (dy < -slop && enableLoadMore && enableAutoLoadMore && !loading && loadMoreListener != null
                    && content != null && !content.canScrollVertically(1)) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return handled;
    }
}
