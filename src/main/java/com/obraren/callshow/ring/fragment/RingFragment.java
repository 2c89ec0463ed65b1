/*
 * Fetches the ring categories once the view is built and turns each category into a page. It
 * registers on the default event bus in onCreate and unregisters in onDestroy, so it hears the
 * pages' choices for as long as the fragment exists, even while its view is gone. A single
 * RingPlayer serves every page. When the fragment is paused or hidden it pauses that player and
 * posts event 29, the same event sent when a preview runs to its end, so the pages handle an
 * interrupted preview and a finished one the same way.
 */
package com.obraren.callshow.ring.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.ring.activity.SearchRingActivity;
import com.obraren.callshow.ring.bean.ChooseRingResult;
import com.obraren.callshow.ring.bean.RingClassifyList;
import com.obraren.callshow.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Event;
import unnamed.RingPlayer;

/**
 * The ring tab: one RingChildListFragment page per ring category of the server, under a tab
 * strip, with the entry to the ring search. It plays the ring a page chooses (event 31), stops
 * it when a ring is being set (event 30), and tells the pages when the preview ended (event 29).
 */
public class RingFragment extends BaseFragment implements RingPlayer.RingPlayerListener {

    /**
     * View fields, assigned in initView. They are still null until the view is created.
     */
    public SlidingTabLayout mTabLayout;
    public NonSwipeableViewPager mViewPager;
    public FragmentAdapter adapter;
    /**
     * Shared by all pages: a new choice replaces whatever was playing. It is released in
     * onDestroy.
     */
    public RingPlayer ringPlayer = new RingPlayer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment's life rather than its view's, so the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ring;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        mViewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        // Turns swiping on for this pager, so pages can be changed by swipe as well as by tab.
        mViewPager.setSwipeable(true);
        findViewById(R.id.tv_search).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SearchRingActivity.class)));
        // The pager stays empty until the category request answers.
        loadClassifies();
    }

    /**
     * MAIN delivery means the player is only driven on the main thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRingEvent(Event event) {
        if (event.getWhat() == 31) {
            ChooseRingResult result = (ChooseRingResult) event.getData();
            // A position of 0 or more means a ring was chosen and its audio plays. A negative
            // position means the choice was withdrawn, so the player only pauses.
            if (result.position >= 0) {
                ringPlayer.play(result.audiourl);
                ringPlayer.setListener(this);
            } else {
                ringPlayer.pause();
            }
        } else if (event.getWhat() == 30) {
            // A ring being set stops the player outright instead of pausing it.
            ringPlayer.stop();
        }
    }

    @Override
    public void onPlayComplete() {
        EventBus.getDefault().post(new Event(29));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the preview.
        stopPreview();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopPreview();
        }
    }

    private void stopPreview() {
        // Posts only when something was playing, so repeated pauses or hides send no extra events.
        if (ringPlayer.isPlaying()) {
            ringPlayer.pause();
            EventBus.getDefault().post(new Event(29));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so no event can reach the player after it is released.
        ringPlayer.release();
    }

    private void loadClassifies() {
        RequestUtil.requestPost("/callshow-account/api/ring/classify_list", RingClassifyList.class, null, response -> {
            // The category list, or null when the response carries no value.
            List<RingClassifyList.Classify> classifies = response.map(RingClassifyList::getData).orElse(null);
            // The answer may arrive after the fragment left its activity, and then nothing is
            // built. An empty list also leaves the pager without pages.
            if (getActivity() == null || classifies == null || classifies.isEmpty()) {
                return;
            }
            List<Fragment> fragments = new ArrayList<>();
            String[] titles = new String[classifies.size()];
            // Titles and fragments share the index i, so tab i names page i. For example,
            // categories [A, B] give tabs A and B over pages A and B.
            for (int i = 0; i < classifies.size(); i++) {
                titles[i] = classifies.get(i).getName();
                fragments.add(RingChildListFragment.newInstance(titles[i], classifies.get(i).getId()));
            }
            // The child manager, because the pages are nested inside this fragment.
            adapter = new FragmentAdapter(getChildFragmentManager());
            adapter.setFragments(fragments);
            // Every page keeps its view: each one registers on the event bus once, when its view
            // is created.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setAdapter(adapter);
            // The tab strip is attached after the adapter is set, with one title per page.
            mTabLayout.setViewPager(mViewPager, titles);
        });
    }
}
