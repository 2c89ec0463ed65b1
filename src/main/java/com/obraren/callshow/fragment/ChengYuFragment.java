/*
 * Hosts an idiom-answer child fragment that is created the first time this page becomes visible to
 * the user. Visibility changes and event-bus resume requests are passed on to it. initData shifts
 * the container up by the status bar height and pads it back down. Event-bus registration starts
 * in onCreateView and ends in onDestroyView, tying delivery to the lifetime of the view.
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
import com.obraren.sceneadsdk.support.functions.idiom_answer.IdiomAnswerFragment;

import org.greenrobot.eventbus.Subscribe;

import unnamed.AnalyticsTracker;
import unnamed.Event;
import unnamed.EventBusUtil;
import unnamed.StatusBarHelper;

public class ChengYuFragment extends BaseFragment {
    /**
     * Stays null until the first visible call made while this fragment is added; forwarding
     * methods skip it while it is null.
     */
    public IdiomAnswerFragment idiomFragment;
    /**
     * Guards the child creation so that repeated visible calls never add a second child under the
     * tag "chengyu".
     */
    public boolean loaded = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        View root = findViewById(R.id.fragment_chengyu_container);
        // 容器上移到状态栏下方，再用状态栏高度的内边距把内容推回原位
        root.post(() -> {
            // The runnable is posted to the view and may run after the activity is gone; the null
            // check turns it into a no-op in that case.
            if (getActivity() != null) {
                Resources res = getActivity().getResources();
                int height = StatusBarHelper.getStatusBarHeight(res);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // For a status bar of 72 px, the margin is -72 and the padding is 72. The
                // container grows under the bar, and its content still begins just below it.
                layoutParams.topMargin = -height;
                root.setLayoutParams(layoutParams);
                root.setPadding(0, height, 0, 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cheng_yu;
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
        // Hide and show transactions leave the user-visible hint unchanged, so it is set here by
        // hand to the opposite of hidden.
        if (idiomFragment != null) {
            idiomFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(Event event) {
        // Reacts to what code 12 only; every other event passes through unhandled.
        if (event.getWhat() == 12) {
            resumeIdiom();
        }
    }

    private void resumeIdiom() {
        if (idiomFragment == null) {
            return;
        }
        // Invokes the child's onResume directly; no lifecycle transition is driven through the
        // fragment manager.
        idiomFragment.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded && isAdded()) {
            idiomFragment = IdiomAnswerFragment.newInstance();
            // commitAllowingStateLoss still commits after the state has been saved, at the cost of
            // possibly losing this add on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_chengyu_container, idiomFragment, "chengyu").commitAllowingStateLoss();
            loaded = true;
        }
        // Runs on every visible call, including the one that just created the child, so each
        // appearance sets the child's hint and records a screen view.
        if (idiomFragment != null && isVisibleToUser) {
            idiomFragment.setUserVisibleHint(isVisibleToUser);
            AnalyticsTracker.trackAppViewScreen("成语答题", "");
        }
    }
}
