/*
 * Hosts a FrameLayout for news content and moves it up by the status bar height so it draws under
 * the status bar. onResume records in hasResumed that it has run at least once.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import unnamed.StatusBarHelper;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.fragment_news_container)
    public FrameLayout mFrameLayout;

    public boolean isLayoutDone = false;
    public boolean hasResumed = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    /**
     * 初始化View的代码写在该方法内
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //容器向上偏移状态栏的高度
        final View fragment_news_container = findViewById(R.id.fragment_news_container);
        // Posting defers the change until the view is attached and the current layout pass is
        // done. Fragment.getResources needs the fragment to still be attached when the runnable
        // runs.
        fragment_news_container.post(() -> {
            int height = StatusBarHelper.getStatusBarHeight(getResources());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A negative top margin equal to the bar height, e.g. -72 for a 72 px bar, moves the
            // container's top edge up to the screen top. These new params replace any margins set
            // in the layout file.
            layoutParams.topMargin = -height;
            fragment_news_container.setLayoutParams(layoutParams);
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        hasResumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
