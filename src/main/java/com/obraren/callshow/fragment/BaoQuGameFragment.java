/*
 * Hosts a child game fragment that is created the first time this page becomes visible to the
 * user, then passes visibility changes and event-bus resume requests on to it. initData moves the
 * container up by the status bar height and pads it back down by the same amount. The fragment
 * registers with the event bus in onCreateView and unregisters in onDestroyView, so events reach
 * it only while its view exists.
 */
package com.obraren.callshow.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameFragment;

import org.greenrobot.eventbus.Subscribe;

import unnamed.AnalyticsTracker;
import unnamed.Event;
import unnamed.EventBusUtil;
import unnamed.StatusBarHelper;

public class BaoQuGameFragment extends BaseFragment {
    /**
     * Stays null until setUserVisibleHint first sees the page visible while it is added. Every
     * method that forwards to the child checks for null first.
     */
    public BqGameFragment gameFragment;
    /**
     * Set once the child has been added, so later visible calls reuse it instead of adding a
     * second child under the tag "baoqu".
     */
    public boolean loaded = false;
    @Override
    public void initData(Bundle savedInstanceState) {
        View root = findViewById(R.id.fragment_baoqu_container);
        // 容器上移到状态栏下方，再用状态栏高度的内边距把内容推回原位
        root.post(() -> {
            // The posted runnable can run after the fragment has left its activity, so it does
            // nothing when getActivity() returns null.
            if (getActivity() != null) {
                Resources res = getActivity().getResources();
                int height = StatusBarHelper.getStatusBarHeight(res);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // With a status bar 60 px high, the top margin is -60 and the top padding is 60.
                // The background then covers the bar, while content starts where it would have
                // started without the shift.
                layoutParams.topMargin = -height;
                root.setLayoutParams(layoutParams);
                root.setPadding(0, height, 0, 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bao_qu;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtil.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (gameFragment != null) {
            // Hiding through a fragment transaction does not change the user-visible hint. So the
            // child is told directly that it is visible exactly when this page is not hidden.
            gameFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(Event event) {
        // Only events whose what code is 12 resume the child; every other code is ignored.
        if (event.getWhat() == 12) {
            resumeGame();
        }
    }

    private void resumeGame() {
        if (gameFragment == null) {
            return;
        }
        // Calls the child's onResume directly, outside the fragment manager's lifecycle dispatch.
        gameFragment.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 用户可见并且没有加载过显示Fragment
        if (isVisibleToUser && !loaded && isAdded()) {
            gameFragment = new BqGameFragment();
            // commitAllowingStateLoss lets the add go through even after this fragment's state has
            // been saved, but the add may then be lost if that state is restored.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_baoqu_container, gameFragment, "baoqu").commitAllowingStateLoss();
            loaded = true;
        }
        // Also runs right after the child is created, so the new child gets its hint at once. A
        // screen view is tracked every time the page becomes visible.
        if (gameFragment != null && isVisibleToUser) {
            gameFragment.setUserVisibleHint(isVisibleToUser);
            AnalyticsTracker.trackAppViewScreen("豹趣小游戏", "");
        }
    }
}
