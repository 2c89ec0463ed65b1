/*
 * Shows the user's liked themes in a three-column grid and shows an empty-state view when there
 * are none. initView(Bundle) builds the RecyclerView and its adapter first. initData then fills
 * the adapter from PathUtil.getLikedThemes and watches it for later changes, and finally a screen
 * view is logged.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.MineLikeAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.view.EmptyView;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.PathUtil;

public class MineLikeVideoFragment extends BaseFragment {

    @BindView(R.id.rcy_like)
    public RecyclerView mRcyLike;

    @BindView(R.id.empty_view)
    public EmptyView mEmptyView;

    public MineLikeAdapter mineLikeAdapter;

    public List<ThemeData> likeThemeList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_like_video;
    }

    /**
     * 初始化View的代码写在该方法内
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before initData, which calls setData and registerAdapterDataObserver on
        // mineLikeAdapter and would find it null otherwise.
        initView();

        initData();

        AnalyticsTracker.trackAppViewScreen("我喜欢的", "");
    }

    private void initData() {
        likeThemeList = PathUtil.getLikedThemes();

        mineLikeAdapter.setData(likeThemeList);

        // Handles changes after the first load: when a full data-set change leaves zero items, the
        // empty view is shown. Nothing in this class hides it again.
        mineLikeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mineLikeAdapter.getItemCount()<=0){
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The first list needs its own check because the observer is registered after setData; a
        // null or empty list shows the empty view at once.
        if (likeThemeList == null || likeThemeList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRcyLike.setLayoutManager(gridLayoutManager);
        mineLikeAdapter = new MineLikeAdapter(getActivity());
        mRcyLike.setAdapter(mineLikeAdapter);
    }
}
