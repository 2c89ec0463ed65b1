/*
 * Searches ringtones on the server by keyword, plays a preview of a result with a RingPlayer, and
 * returns a chosen result by event. The search button or the keyboard's search action resets to
 * page 1, and load-more advances the page. searchMusic posts keyword, page and size, then
 * updateList replaces or appends to musicList. Tapping a row toggles its preview, and tapping
 * choose posts the item and closes the screen. The player is paused in onPause and released in
 * onDestroy.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SearchDiyMusicAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.ChooseDiyMusicResult;
import com.obraren.callshow.bean.SearchDiyMusicList;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CallShowRefreshFooter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.Event;
import unnamed.LoadingHelper;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.RingPlayer;
import unnamed.StatusBarHelper;

public class SearchDiyMusicActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.h,
        OnLoadMoreListener, TextView.OnEditorActionListener, RingPlayer.RingPlayerListener {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.et_search_ring)
    public EditText etSearchRing;
    @BindView(R.id.iv_clear_search)
    public ImageView ivClearSearch;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.srl_search_ring)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_search_ring)
    public RecyclerView rvSearchRing;

    public SearchDiyMusicAdapter adapter;
    /**
     * 1-based; in updateList, page 1 replaces the list and any higher page appends to it.
     */
    public int page = 1;
    /**
     * Sent as the request size, and compared with each response's length in updateList.
     */
    public int pageSize = 20;
    public List<SearchDiyMusicList.DataBean.ListBean> musicList = new ArrayList<>();
    /**
     * Keyword of the last request sent, used to skip a repeated page-1 search for the same text.
     */
    public String lastKeyword;
    public RingPlayer player = new RingPlayer();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_diy_music;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, false);
        ivBack.setOnClickListener(this);
        ivClearSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etSearchRing.requestFocus();
        // The watcher only toggles the clear button; requests start from the button, the keyboard
        // action or load-more.
        etSearchRing.addTextChangedListener(searchTextWatcher);
        etSearchRing.setOnEditorActionListener(this);
        mRefreshLayout.a((OnLoadMoreListener) this);
        mRefreshLayout.a((RefreshFooter) new CallShowRefreshFooter(getActivity()));
        mRefreshLayout.t(false);
        mRefreshLayout.i(true);

        adapter = new SearchDiyMusicAdapter(R.layout.item_diy_music, musicList);
        adapter.a((BaseQuickAdapter.h) this);
        rvSearchRing.setAdapter(adapter);
        rvSearchRing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Dispatches on the tapped view's id; a null adapter or view, or a negative position, is
     * ignored.
     */
    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || position < 0 || view == null) {
            return;
        }

        if (view.getId() == R.id.cl_ring_item) {
            SearchDiyMusicList.DataBean.ListBean item = musicList.get(position);
            if (player == null || item == null || TextUtils.isEmpty(item.getAudiourl())) {
                return;
            }
            // Tapping the row that is playing pauses it; any other tap stops the current audio and
            // starts this row's URL, so tapping row 3 while row 1 plays switches to row 3.
            if (player.isPlaying() && this.adapter.getSelectedPosition() == position) {
                player.pause();
            } else {
                player.stop();
                player.play(item.getAudiourl());
                // Registers this activity so onPlayComplete can clear the highlighted row.
                player.setListener(this);
            }
            // Runs in both branches, so a paused row stays selected.
            this.adapter.setSelectedPosition(position);
        } else if (view.getId() == R.id.tv_choose) {
            SearchDiyMusicList.DataBean.ListBean item = musicList.get(position);
            if (item == null) {
                return;
            }
            ChooseDiyMusicResult result = new ChooseDiyMusicResult(position, item.getTitle(), item.getAudiourl());
            // The chosen item leaves through the default EventBus with code 35 before this screen
            // closes.
            EventBus.getDefault().post(new Event(35, result));
            finish();
        }
    }

    @Override
    public void onPlayComplete() {
        // -1 leaves no row selected after playback ends.
        adapter.setSelectedPosition(-1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_clear_search) {
            etSearchRing.setText("");
        } else if (v.getId() == R.id.tv_search) {
            // A new search starts at page 1, so its results replace the list.
            page = 1;
            searchMusic();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            // INVISIBLE keeps the button's space while the text is empty.
            ivClearSearch.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                page = 1;
                searchMusic();
                break;
            default:
                break;
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; nothing here resumes playback on return.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments the page before requesting; page > 1 then lets searchMusic send the request
        // even with the same keyword.
        page++;
        searchMusic();
    }

    private void searchMusic() {
        String keyword = etSearchRing.getText().toString().trim();
        // later pages of the same keyword must still be requested
        if (page > 1 || TextUtils.isEmpty(lastKeyword) || !lastKeyword.equals(keyword)) {
            // Stored before the response arrives, so a repeat tap while waiting is skipped.
            lastKeyword = keyword;
            RequestUtil.requestPost("/callshow-account/api/ring/search", SearchDiyMusicList.class, params -> {
                params.put("keyWord", keyword);
                params.put("page", page);
                params.put("size", pageSize);
            }, response -> {
                // Data from the response, or null when it carries none.
                SearchDiyMusicList.DataBean dataBean = (SearchDiyMusicList.DataBean) response
                        .map(SearchDiyMusicList::getData).orElse(null);
                // A null or empty result is shown as an empty page, which also ends loading.
                if (dataBean == null || dataBean.getList() == null || dataBean.getList().size() <= 0) {
                    updateList(new ArrayList<>());
                    return;
                }
                updateList(dataBean.getList());
            });
        }
    }

    private void updateList(List<SearchDiyMusicList.DataBean.ListBean> list) {
        // Returns without touching the list or the loading state when no adapter exists yet.
        if (adapter == null) {
            return;
        }

        // the first page replaces the data, later pages are appended
        if (page == 1) {
            musicList.clear();
            musicList.addAll(list);
            adapter.b(musicList);
        } else {
            musicList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // A new empty-state layout is inflated on every update.
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_diy_music, null);
        adapter.l(empty);

        mRefreshLayout.f();
        // With pageSize 20, a response of 20 items passes true; 7 items or an empty page passes
        // false.
        if (list.size() != pageSize) {
            mRefreshLayout.o(false);
        } else {
            mRefreshLayout.o(true);
        }
        // Reached after every response, including empty ones.
        LoadingHelper.hide(this);
    }
}
