/*
 * Hosts a full-screen container for news content and, once that container is attached, moves it up
 * by the status bar height so its top sits under the status bar. Two public flags record when that
 * adjustment has run and when the fragment has resumed.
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

public class HomeNewsFragment extends BaseFragment {

    @BindView(R.id.fragment_news_container)
    public FrameLayout mFrameLayout;

    public boolean layoutAdjusted = false;
    public boolean resumed = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        final View mContainerView = findViewById(R.id.fragment_news_container);

        // Posting defers the margin change to a later pass of the UI thread's message queue
        // instead of running it while initData is still setting the view up.
        mContainerView.post(() -> {
            final int barHeight = StatusBarHelper.getStatusBarHeight(getResources());
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A negative margin equal to the status bar height pulls the top edge off screen, e.g.
            // a 72-pixel bar gives topMargin -72; new params replace the old ones, so any margins
            // given to this view in the layout file are dropped.
            layoutParams.topMargin = -barHeight;//设置容器上边距，超出屏幕
            mContainerView.setLayoutParams(layoutParams);
            // Becomes true only after the posted block has actually run, not when initData
            // returns.
            layoutAdjusted = true;
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

}
