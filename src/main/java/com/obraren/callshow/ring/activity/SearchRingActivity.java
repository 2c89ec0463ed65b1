/*
 * Runs a ring search page: the typed keyword is posted to the search API in pages of pageSize,
 * results fill a list, and past keywords show in a two-column history grid until the first results
 * arrive. Tapping a result row previews its audio through one shared RingPlayer, and the row's
 * buttons collect it, open its coloring-ring web page, or start setting it as a ringtone. Setting
 * a ring flows from setRing through an optional video ad and a permission check to a bottom
 * dialog, which either downloads and applies it as the default ringtone or downloads it and opens
 * a contact picker whose result is handled in onActivityResult. selectedRing and selectedPosition
 * carry the chosen ring across these asynchronous steps, while pageIndex and searchKeyword carry
 * the search state across load-more calls.
 */
package com.obraren.callshow.ring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.SearchHistory;
import com.obraren.callshow.base.dialog.BaseDialog;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.ring.adapter.SearchHistoryAdapter;
import com.obraren.callshow.ring.adapter.SearchRingAdapter;
import com.obraren.callshow.ring.bean.SearchRingList;
import com.obraren.callshow.ring.dialog.ClearSearchHistoryDialog;
import com.obraren.callshow.ring.dialog.SetRingBottomDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.StatusBarHelper;
import unnamed.PermissionSetter;
import unnamed.AppVersionHelper;
import unnamed.RingPlayer;
import unnamed.Logger;
import unnamed.ActivityLauncher;
import unnamed.AdEventListener;
import unnamed.PermissionChecker;
import unnamed.SearchHistoryStore;
import unnamed.AnalyticsTracker;
import unnamed.PermissionFixManager;
import unnamed.CallShowPermission;
import unnamed.LoadingHelper;
import unnamed.CallShowSettings;
import unnamed.ToastHelper;
import unnamed.CollectedRingDao;
import unnamed.PathUtil;
import unnamed.AdWorker;
import unnamed.CrbtUrlBuilder;

/**
 * 搜索铃声页
 */
public class SearchRingActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.h,
        OnLoadMoreListener, TextView.OnEditorActionListener, RingPlayer.RingPlayerListener {

    /**
     * Same value as the literal 1001 that onActivityResult compares against to resume the set-ring
     * flow after a permission round trip.
     */
    public static final int REQUEST_CODE_PERMISSION = 1001;

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.et_search_ring)
    public EditText etSearchRing;
    @BindView(R.id.iv_clear_search)
    public ImageView ivClearSearch;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.cl_search_history)
    public ConstraintLayout clSearchHistory;
    @BindView(R.id.iv_clear_history)
    public ImageView ivClearHistory;
    @BindView(R.id.rv_search_history)
    public RecyclerView rvSearchHistory;
    @BindView(R.id.srl_search_ring)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_search_ring)
    public RecyclerView rvSearchRing;
    @BindView(R.id.fl_ad_container)
    public FrameLayout flAdLayout;

    public SearchRingAdapter ringAdapter;
    public SearchHistoryAdapter historyAdapter;

    /**
     * One-based page number sent with each request; reset to 1 for a new search, raised by
     * load-more, and lowered again when a page comes back with no data.
     */
    public int pageIndex = 1;
    /**
     * Used both as the requested page size and as the full-page threshold that decides whether
     * more pages may exist.
     */
    public int pageSize = 20;
    /**
     * Last non-empty keyword sent, so load-more asks for the next page of the same query even if
     * the text field has changed since.
     */
    public String searchKeyword;

    /**
     * Replaced wholesale by refreshSearchHistory; history taps index into this list by adapter
     * position.
     */
    public List<SearchHistory> searchHistories = new ArrayList<>();
    /**
     * Stays null when the search ad switch is off, which is why showSearchAd and onDestroy check
     * it.
     */
    public AdWorker searchAdWorker;
    /**
     * Only one preview plays at a time; starting another row resets this player before loading the
     * new URL.
     */
    public RingPlayer ringPlayer = new RingPlayer();
    /**
     * Created lazily on the first ad-gated set and reused afterwards, with only loadDefault
     * repeated.
     */
    public AdWorker setRingAdWorker; //设置铃声广告
    public SearchRingList.DataBean.ListBean selectedRing; //选中的铃声，用于铃声设置和弹窗
    /**
     * Read later by onRingSetResult to refresh the matching row once a ring is applied.
     */
    public int selectedPosition; //选中铃声的位置

    @Override
    public int getLayoutId() {
        return R.layout.ringsdk_activity_search_ring;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        StatusBarHelper.setLightStatusBar(this, false);

        ivBack.setOnClickListener(this);
        ivClearSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivClearHistory.setOnClickListener(this);

        //自动聚焦
        etSearchRing.requestFocus();
        // The watcher only toggles the clear icon; a search runs only from the search button, the
        // keyboard search action or a history tap.
        etSearchRing.addTextChangedListener(searchTextWatcher);
        etSearchRing.setOnEditorActionListener(this);

        mRefreshLayout.a(this);
        mRefreshLayout.a((RefreshFooter) new CallShowRefreshFooter(this));
        mRefreshLayout.t(false);
        mRefreshLayout.i(true);

        // Starts with an empty list; rows arrive only through showSearchResults.
        ringAdapter = new SearchRingAdapter(R.layout.ringsdk_item_ring, new ArrayList<SearchRingList.DataBean.ListBean>());
        ringAdapter.a(this);
        ringAdapter.b(rvSearchRing);
        rvSearchRing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The history panel shows before any search and is hidden once the first results are
        // displayed.
        refreshSearchHistory();
        //加载搜索页底部广告
        setupSearchAd();
    }

    /**
     * 搜索输入框输入监听
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does
            // not shift as text appears or disappears.
            ivClearSearch.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_clear_search) {
            etSearchRing.setText("");
            AnalyticsTracker.trackClick("搜索铃声","清空按钮","");
        } else if (v.getId() == R.id.tv_search) {
            // A new search must start at page 1, so that showSearchResults takes the first-page
            // branch and the result list is replaced, not extended.
            pageIndex = 1;
            searchRings(etSearchRing.getText().toString().trim());
            // Passing -1 to togglePlaying is how this class marks that nothing is playing, here
            // and in onPlayComplete.
            if (ringPlayer != null && ringPlayer.isPlaying()) {
                ringPlayer.pause();
                ringAdapter.togglePlaying(-1);
            }
            AnalyticsTracker.trackModuleEvent("来电秀铃声模块",  "点击搜索按钮",8);
            AnalyticsTracker.trackClick("搜索铃声","搜索按钮","");
        } else if (v.getId() == R.id.iv_clear_history) {
            BaseDialog clearSearchHistoryDialog = new ClearSearchHistoryDialog(this);
            // Clearing the store and re-reading it leaves an empty list, so refreshSearchHistory
            // hides the history panel.
            clearSearchHistoryDialog.setConfirmListener(view -> {
                SearchHistoryStore.clear();
                refreshSearchHistory();
                AnalyticsTracker.trackDialogClick("搜索铃声", 36,"确定");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            clearSearchHistoryDialog.setCancelListener((View.OnClickListener) view -> {
                AnalyticsTracker.trackDialogClick("搜索铃声", 36,"取消");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            clearSearchHistoryDialog.showSafely();
            AnalyticsTracker.trackBuyProductDialog("搜索铃声", 36);
        }
        // Runs for every click, including ones whose id matched no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; if the response carries no data, the callback lowers it
        // again. Example: loading page 3 fails, pageIndex returns to 2, and the next load-more
        // asks for page 3 again.
        pageIndex++;
        searchRings(searchKeyword);
    }

    @Override
    public void b(BaseQuickAdapter adapter, View view, int position) {
        // Rejects positions outside the adapter's item count before either list is indexed.
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || view == null) {
            return;
        }
        if (adapter instanceof SearchRingAdapter) {
            if (view.getId() == R.id.cl_ring_item) {
                SearchRingList.DataBean.ListBean item = ringAdapter.getItem(position);
                if (ringPlayer == null || item == null || TextUtils.isEmpty(item.getAudiourl())) {
                    return;
                }
                // A tap on the row that is currently playing pauses it; a tap on any other row, or
                // on a paused row, restarts the player with that row's URL.
                if (ringPlayer.isPlaying() && ringAdapter.getPlayingPosition() == position) {
                    ringPlayer.pause();
                } else {
                    try {
                        ringPlayer.reset();
                        ringPlayer.setDataSource(item.getAudiourl());
                        // This activity is passed as the listener, so onPlayComplete clears the
                        // playing mark when the audio ends.
                        ringPlayer.play(this);
                    } catch (Exception e) {
                        // A failed reset, source or play is only printed, and togglePlaying below
                        // still runs for the tapped position.
                        e.printStackTrace();
                    }

                    AnalyticsTracker.trackRingPlay("搜索铃声",item.getTitle());
                }
                // Runs in both the pause and the play branch, so the adapter's playing state
                // follows every tap.
                ringAdapter.togglePlaying(position);
            } else if (view.getId() == R.id.tv_collect) {
                SearchRingList.DataBean.ListBean bean = ringAdapter.getItem(position);
                if (bean != null) {
                    // Toggles the collected state by ring id, then rebinds only this row so its
                    // collect button reflects the new state.
                    boolean isCollected = CollectedRingDao.isCollected(bean.getId());
                    if (isCollected) {
                        CollectedRingDao.removeRing(bean);
                        ringAdapter.notifyItemChanged(position);
                    } else {
                        CollectedRingDao.addRing(bean);
                        ringAdapter.notifyItemChanged(position);
                    }
                }
                AnalyticsTracker.trackClick("搜索铃声","收藏按钮","");
            } else if (view.getId() == R.id.tv_crbt) {
                SearchRingList.DataBean.ListBean bean = ringAdapter.getItem(position);
                if (bean != null) {
                    ActivityLauncher.openWebPage(this, CrbtUrlBuilder.build(bean.getId()));
                }
                AnalyticsTracker.trackClick("搜索铃声","彩铃按钮","");
            } else if (view.getId() == R.id.tv_set_crbt) {
                SearchRingList.DataBean.ListBean bean = ringAdapter.getItem(position);
                // Audio URL, title and id must all be present, because the later download uses the
                // URL, stores the file path under the id, and builds file names and analytics from
                // the title.
                if (bean != null && !TextUtils.isEmpty(bean.getAudiourl())
                        && !TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.getId())) {
                    // Stored on the activity because the dialog, ad callbacks and activity result
                    // that follow run later and need the same ring and row.
                    this.selectedPosition = position;
                    this.selectedRing = bean;
                    // Playback is paused before the set flow, which may show a video ad or leave
                    // for the contact picker.
                    if (ringPlayer != null && ringPlayer.isPlaying()) {
                        ringPlayer.pause();
                        ringAdapter.togglePlaying(-1);
                    }
                    setRing(bean);
                }
                AnalyticsTracker.trackClick("搜索铃声","设铃声按钮","");
            }
        } else if (adapter instanceof SearchHistoryAdapter) {
            if (view.getId() == R.id.tv_ring_name) {
                // Indexes the activity's own list, which is the same list handed to the history
                // adapter by refreshSearchHistory.
                SearchHistory history = searchHistories.get(position);
                if (history == null || TextUtils.isEmpty(history.getKeyword())) {
                    return;
                }
                etSearchRing.setText(history.getKeyword());
                // Moves the cursor to the end of the inserted keyword before the search runs.
                etSearchRing.setSelection(history.getKeyword().length());
                searchRings(history.getKeyword());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a search; any other editor action is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            pageIndex = 1;
            searchRings(etSearchRing.getText().toString().trim());
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onPlayComplete() {
        ringAdapter.togglePlaying(-1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is only paused here; the player is released in onDestroy.
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is checked for null because the ad workers exist only when their switches
        // allowed them to be created.
        if (ringPlayer != null) {
            ringPlayer.release();
        }
        if (searchAdWorker != null) {
            searchAdWorker.destroy();
        }
        if (setRingAdWorker != null) {
            setRingAdWorker.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With the ringtone permission granted, the set dialog opens; without it, the user is
        // asked to confirm the permission by hand.
        if (requestCode == 1001) {
            if (PermissionChecker.hasRingtonePermission(this)) {
                showSetRingDialog();
            } else {
                showPermissionDialog(31);
            }
        } else if (requestCode == 64) {
            // Request code 64 is the 0x40 passed to ContactSelectActivity.startForResult in
            // showSetRingDialog; only a RESULT_OK with data is handled.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<ContactInfo> contacts = data.getParcelableArrayListExtra("contacts");

                    // The ring must already be on disk. This branch is reached after the contact
                    // picker closes. If the download started by the dialog's cancel button has not
                    // finished by then, it shows a failure message and returns without setting anything.
                    if (null == selectedRing || TextUtils.isEmpty(selectedRing.getId()) || !isRingDownloaded(selectedRing.getId())) {
                        ToastHelper.show("设置失败，请重试");
                        return;
                    }

                    if (null != contacts && !contacts.isEmpty()) {
                        boolean canSet = false;
                        // The path was stored under the ring id by one of the download methods;
                        // the check just above guarantees that it names an existing file.
                        String localRingPath = CallShowSettings.getString(selectedRing.getId());
                        // canSet keeps the result of the last contact that has a non-empty id; if
                        // no contact has an id, it stays false and the failure branch runs.
                        for (ContactInfo contactInfo : contacts) {
                            if (null != contactInfo && !TextUtils.isEmpty(contactInfo.getContactId())) {
                                canSet = CallShowPermission.setContactRingtone(contactInfo.getContactId(), localRingPath, SearchRingActivity.this);
                            }
                        }
                        if (canSet) {
                            // false means the default-ringtone settings and the row pair are left
                            // unchanged for a per-contact set.
                            onRingSetResult(selectedPosition, selectedRing, false);
                        } else {
                            ToastHelper.show("设置失败，请重试");
                            AnalyticsTracker.trackRingSetResult("搜索铃声",selectedRing.getTitle(),false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 搜索铃声
     *
     * @param keyword
     */
    private void searchRings(String keyword) {
        // TextUtils.isEmpty covers both null and "", so an empty keyword sends nothing and leaves
        // the history untouched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Stored before the request so load-more can repeat the same query.
        searchKeyword = keyword;
        RequestUtil.requestPost("/callshow-account/api/ring/search", SearchRingList.class,
                parameter -> {
                    parameter.put("keyWord", keyword);
                    parameter.put("page", pageIndex);
                    parameter.put("size", pageSize);
                }
                , response -> {
                    // Unwraps the response's data, or null when the response or its data is
                    // absent.
                    SearchRingList.DataBean dataBean = (SearchRingList.DataBean) response.map(SearchRingList::getData).orElse(null);
                    if (dataBean == null) {
                        // Rolls back the increment made by onLoadMore so a retry asks for the same
                        // page; page 1 is never lowered.
                        if (pageIndex > 1) pageIndex--;
                        mRefreshLayout.f();
                        // Clears any loading state even though no results are shown.
                        LoadingHelper.hide(SearchRingActivity.this);
                        return;
                    }
                    //显示搜索结果
                    showSearchResults(dataBean.getList());
                });
        //把关键字保存到搜索历史
        SearchHistory history = new SearchHistory(keyword);
        // Saved as soon as the request is sent, before and whatever its outcome; load-more calls
        // save the same keyword again.
        SearchHistoryStore.save(history);
    }

    /**
     * 显示搜索结果
     *
     * @param list 搜索铃声列表
     */
    private void showSearchResults(List<SearchRingList.DataBean.ListBean> list) {
        // Both search entry points can deliver results, and no list exists to fill without the
        // adapter.
        if (ringAdapter == null) return;
        if (clSearchHistory != null && clSearchHistory.getVisibility() == View.VISIBLE) {
            clSearchHistory.setVisibility(View.GONE);
        }
        if (mRefreshLayout != null && mRefreshLayout.getVisibility() != View.VISIBLE) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        // Shows the bottom ad along with results; showSearchAd itself ensures the ad is shown only
        // once per visible period.
        showSearchAd();

        // A missing list is treated as empty, which still lets the empty view and the no-more-data
        // state be applied.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Page 1 goes through the List overload and later pages through the Collection overload,
        // selected by the cast.
        if (pageIndex == 1) {
            ringAdapter.b(list);
        } else {
            ringAdapter.b((Collection) list);
        }
        // A new empty view is inflated for every result page and handed to the adapter.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.ringsdk_layout_empty_ring, null);
        ringAdapter.l(emptyView);

        // A full page suggests more data exists. Example: with pageSize 20, a page of 20 allows
        // another load, while a page of 13 ends loading.
        boolean hasMoreData = list.size() == pageSize;
        mRefreshLayout.f();
        mRefreshLayout.o(hasMoreData);
        LoadingHelper.hide(SearchRingActivity.this);
    }

    /**
     * 搜索历史记录更新
     */
    private void refreshSearchHistory() {
        // Replaces the list reference, so history taps read the freshly loaded entries.
        searchHistories = SearchHistoryStore.getAll();
        // The adapter and its two-column grid are built once; later refreshes only hand the
        // adapter the new list.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(searchHistories);
            historyAdapter.a(this);
            historyAdapter.b(rvSearchHistory);
            rvSearchHistory.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            historyAdapter.b(searchHistories);
        }
        boolean canShow = searchHistories.size() > 0;
        // An empty history hides the whole history panel, including its clear button.
        clSearchHistory.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示搜索页底部广告
     */
    private void showSearchAd() {
        // Does nothing when the search ad was never created because its switch was off.
        if (searchAdWorker != null && flAdLayout != null) {
            //显示搜索列表底部广告
            if (flAdLayout.getVisibility() != View.VISIBLE) {
                // The visibility check keeps showAd to one call per visible period: onAdClosed
                // sets the container to GONE, so only a later result page shows the ad again.
                flAdLayout.setVisibility(View.VISIBLE);
                searchAdWorker.showAd(SearchRingActivity.this);
            }
        }
    }

    /**
     * 搜索结果页底部广告设置
     */
    private void setupSearchAd() {
        // The switch defaults to true when the setting has never been stored.
        boolean adSwitch = CallShowSettings.getBoolean("ringSearchAdSwitch", true);

        // With the switch off, searchAdWorker stays null and every later ad step skips itself.
        if (!adSwitch) return;

        AdWorkerParams md = new AdWorkerParams();
        // The banner is drawn into flAdLayout, which stays hidden until showSearchAd makes it
        // visible.
        md.setBannerContainer(flAdLayout);
        searchAdWorker = new AdWorker(this, new SceneAdRequest("685"), md, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // Empties the container once the ad has loaded.
                flAdLayout.removeAllViews();
            }

            @Override
            public void onAdFailed(String message) {
                Logger.log("onAdFailed = " + message);
                AnalyticsTracker.trackSceneAd(42, "搜索铃声底部广告", "", "685", 0);
            }

            @Override
            public void onAdShowed() {
                AnalyticsTracker.trackModuleEvent("来电秀铃声模块","展示搜索页广告",9);
                AnalyticsTracker.trackExposure("搜索铃声底部广告", 2, 5, "685", 34,"");
                AnalyticsTracker.trackSceneAd(42, "搜索铃声底部广告", "", "685", 1);
            }

            @Override
            public void onAdClosed() {
                flAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                AnalyticsTracker.trackModuleEvent("来电秀铃声模块", "点击搜索页广告", 10);
                AnalyticsTracker.trackExposureClick("搜索铃声底部广告", 2, 5, "685", 34,"");
            }
        });
        // The ad is only loaded here; it is shown from showSearchAd when results first appear.
        searchAdWorker.loadDefault();
    }

    /**
     * 显示设置铃声的dialog
     */
    private void showSetRingDialog() {
        // selectedRing is set before every path that reaches this dialog; the guard covers a
        // result or dialog arriving with nothing selected.
        if (selectedRing == null) return;
        BaseDialog setRingDialog = new SetRingBottomDialog(SearchRingActivity.this);
        setRingDialog.setConfirmListener(v -> {
            // true makes downloadRingForApply apply the file as the default ringtone once it is on
            // disk.
            downloadRingForApply(selectedRing.getAudiourl(), selectedRing.getId(), selectedRing.getTitle(), true);
            AnalyticsTracker.trackDialogClick("搜索铃声",39,"默认来电铃声");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setRingDialog.setCancelListener((View.OnClickListener) v -> {
            // false only downloads the file; the contact picker opens at once, and the per-contact
            // set happens in onActivityResult.
            downloadRingForApply(selectedRing.getAudiourl(), selectedRing.getId(), selectedRing.getTitle(), false);
            ContactSelectActivity.startForResult(SearchRingActivity.this, true, 0x40);
            AnalyticsTracker.trackDialogClick("搜索铃声",39,"特定联系人");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setRingDialog.showSafely();
        AnalyticsTracker.trackBuyProductDialog("搜索铃声",39);
    }

    /**
     * 设置铃声功能
     *
     * @param bean 需要设置的铃声
     */
    private void setRing(SearchRingList.DataBean.ListBean bean) {
        // Callers already check the ring, but a null bean is still ignored here.
        if (bean == null) return;

        //是否开启了设铃声广告
        boolean isShowRingVideoAd = CallShowSettings.getBoolean("ringSetAdSwitch", false);
        //本次运行中此铃声是否已展示过视频广告
        boolean isShowAd = CallShowApplication.getCallShowApplication().isRingVideoAdShown(bean.getId());

        //开启了设铃声广告且此铃声未展示过广告时，先加载视频广告，否则直接弹出设置弹窗
        if (isShowRingVideoAd && !isShowAd) {
            // The ad path runs only when the set-ring ad switch is on, defaulting to off, and this
            // ring id has not yet shown the video ad in this app session.
            if (setRingAdWorker == null) {
                AdWorkerParams md = new AdWorkerParams();
                md.setBannerContainer(null);
                setRingAdWorker = new AdWorker(this, new SceneAdRequest("686"), md, new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is shown as soon as it loads, through the static accessor,
                        // because the listener is an anonymous class.
                        getSetRingAdWorker(SearchRingActivity.this).showAd(SearchRingActivity.this);
                    }

                    @Override
                    public void onAdFailed(String message) {
                        // A failed ad falls through to the same permission check and dialog used
                        // when no ad is needed.
                        if (!PermissionChecker.hasRingtonePermission(SearchRingActivity.this)) {
                            PermissionStrongDialog.show(SearchRingActivity.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("搜索铃声",38);
                        } else {
                            openSetRingDialog(SearchRingActivity.this);
                        }
                        AnalyticsTracker.trackSceneAd(41, "搜索铃声设铃声广告", "", "686", 0);
                    }

                    @Override
                    public void onAdShowed() {
                        // The ring starts downloading while the ad plays, so the file may already
                        // be on disk when the set dialog opens after the ad closes.
                        ToastHelper.showLong("铃声设置中\n倒计时结束前请勿退出");
                        // getSelectedRing is read at show time, so it downloads whichever ring is
                        // selected when the ad appears.
                        downloadRingFor(SearchRingActivity.this, getSelectedRing(SearchRingActivity.this).getAudiourl(), getSelectedRing(SearchRingActivity.this).getId(), getSelectedRing(SearchRingActivity.this).getTitle());
                        // Records the ring id so a later set of the same ring skips the ad.
                        CallShowApplication.getCallShowApplication().setShowRingVideoAd(getSelectedRing(SearchRingActivity.this).getId());
                        AnalyticsTracker.trackExposure("搜索铃声设铃声广告", 2, 5, "686", 33,"");
                        AnalyticsTracker.trackSceneAd(41, "搜索铃声设铃声广告", "", "686", 1);
                    }

                    @Override
                    public void onAdClicked() {
                        AnalyticsTracker.trackExposureClick("搜索铃声设铃声广告", 2, 5, "686", 33,"");
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad continues the flow: the permission prompt when the
                        // permission is missing, otherwise the set dialog.
                        if (!PermissionChecker.hasRingtonePermission(SearchRingActivity.this)) {
                            PermissionStrongDialog.show(SearchRingActivity.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("搜索铃声",38);
                        } else {
                            openSetRingDialog(SearchRingActivity.this);
                        }
                    }
                });
            }
            // loadDefault runs on every ad-gated set, reusing the worker built the first time.
            setRingAdWorker.loadDefault();
        } else {
            // Without the ad, the flow goes straight to the permission check: a missing permission
            // shows the strong permission dialog, otherwise the set dialog opens.
            if (!PermissionChecker.hasRingtonePermission(this)) {
                PermissionStrongDialog.show(this, 6);
                AnalyticsTracker.trackBuyProductDialog("搜索铃声",38);
            } else {
                showSetRingDialog();
            }
        }
    }

    /**
     * 设置铃声成功
     */
    private void onRingSetResult(int position, SearchRingList.DataBean.ListBean bean, boolean toChangeDefaultRing) {
        // Guards the stored position against the current row count before the row is refreshed.
        if (bean == null || position < 0 || position >= ringAdapter.getItemCount()) {
            return;
        }
        SuccessfulSetupDialog.showWithType(this, 5);
        AnalyticsTracker.trackBuyProductDialog("搜索铃声",37);
        AnalyticsTracker.trackRingSetResult("搜索铃声",bean.getTitle(),true);
        // Only a default-ringtone set stores the ring as current and refreshes its row; a
        // per-contact set shows success without this.
        if (toChangeDefaultRing) {
            //更新当前的默认铃声
            CallShowSettings.saveString("setRingCrbtId", bean.getId());
            // Saves the id and title of the ring that is now the default, under fixed keys.
            CallShowSettings.saveString("currentRingName", bean.getTitle());
            ringAdapter.refreshItemPair(position);
        }
    }

    /**
     * 下载铃声到本地，不进行设置
     *
     * @param url     下载地址
     * @param ringId  铃声id
     */
    private void downloadRing(String url, @NonNull String ringId, @NonNull String ringTitle) {
        // Already-downloaded rings are skipped, so repeated ad shows for the same ring do not
        // download it again.
        if (isRingDownloaded(ringId)) return;
        String ringDir = PathUtil.getRingDir();
        // The file is named after the ring id; the recorded path, not this name, is what later
        // lookups use.
        String localPath = ringDir + File.separator + ringId + ".aac";
        // Drops the download silently if the id would place the file outside the ring directory.
        if (!isInsideDir(ringDir, localPath)) return;
        RequestUtil.downloadToTempFile(url, localPath, file -> {
            // The settings write runs on the UI thread; only an existing regular file is recorded,
            // and a failed download leaves nothing behind and shows no message.
            runOnUiThread(() -> {
                if (null != file && file.isFile() && file.exists()) {
                    // Maps the ring id to the file's absolute path, which isRingDownloaded and
                    // onActivityResult read back.
                    CallShowSettings.saveString(ringId, file.getAbsolutePath());
                }
            });
        });
    }

    /**
     * 下载铃声到本地
     *
     * @param url     下载地址
     * @param ringId  铃声id
     */
    private void downloadRingForApply(String url, @NonNull String ringId, @NonNull String ringTitle, boolean toChangeDefaultRing) {
        // A ring already on disk needs no download: the contact path returns at once, and the
        // default path applies the stored file directly.
        if (isRingDownloaded(ringId)) {
            if (!toChangeDefaultRing) return;//是下载铃声的时候，已经下载好了，直接退出，不进行设置操作了
            boolean setSuccess = CallShowPermission.setDefaultRingtone(SearchRingActivity.this, CallShowSettings.getString(ringId));
            if (setSuccess) {
                onRingSetResult(selectedPosition, selectedRing, true);
            } else {
                ToastHelper.show("设置失败，请重试");
                AnalyticsTracker.trackRingSetResult("搜索铃声",selectedRing.getTitle(),false);
            }
        } else {
            String ringDir = PathUtil.getRingDir();
            // The file name is the app version name, a dash and the ring title with .aac, so
            // titles with path characters are caught by the check below.
            String path = ringDir + File.separator + AppVersionHelper.getVersionName(this, getPackageName()) + "-" + ringTitle + ".aac";
            // Example: a title of "../x" makes the canonical path leave ringDir, so the set fails
            // with a toast before any download starts.
            if (!isInsideDir(ringDir, path)) {
                ToastHelper.show("设置失败，请重试");
                AnalyticsTracker.trackRingSetResult("搜索铃声",selectedRing.getTitle(),false);
                return;
            }
            // Every failure in this branch shows the same retry toast and records an unsuccessful
            // set.
            RequestUtil.downloadToTempFile(url, path, file -> {
                runOnUiThread(() -> {
                    if (null != file && file.isFile() && file.exists()) {
                        CallShowSettings.saveString(ringId, file.getAbsolutePath());
                        // The path is recorded before this early return, so the contact path in
                        // onActivityResult can find the file once the download finishes.
                        if (!toChangeDefaultRing) return;//是下载铃声的时候，已经下载好了，直接退出，不进行设置操作了
                        boolean setSuccess = CallShowPermission.setDefaultRingtone(SearchRingActivity.this, file.getAbsolutePath());
                        if (setSuccess) {
                            onRingSetResult(selectedPosition, selectedRing, true);
                        } else {
                            ToastHelper.show("设置失败，请重试");
                            AnalyticsTracker.trackRingSetResult("搜索铃声",selectedRing.getTitle(),false);
                        }
                    } else {
                        ToastHelper.show("设置失败，请重试");
                        AnalyticsTracker.trackRingSetResult("搜索铃声",selectedRing.getTitle(),false);
                    }
                });
            });
        }
    }

    /**
     * Checks that a path resolves inside dir. Canonical forms collapse ".." and links, and the
     * separator appended to base keeps a sibling such as rings2/x.aac from matching dir rings. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True only when an id is given, a path is stored under it, and that path is an existing
     * regular file; a deleted file therefore makes the ring download again.
     */
    private boolean isRingDownloaded(@NonNull String ringId) {
        if (!TextUtils.isEmpty(ringId)) {
            String localPath = CallShowSettings.getString(ringId);
            if (!TextUtils.isEmpty(localPath)) {
                File ringFile = new File(localPath);
                //判断是否已存在
                return ringFile.isFile() && ringFile.exists();
            }
        }
        // Reached for an empty id or an id with no stored path.
        return false;
    }

    //供广告回调使用
    public static AdWorker getSetRingAdWorker(SearchRingActivity ac) { return ac.setRingAdWorker; }
    /**
     * These static wrappers let the anonymous ad listener in setRing reach this activity's private
     * members.
     */
    public static void openSetRingDialog(SearchRingActivity ac) {
        ac.showSetRingDialog();
    }
    public static void downloadRingFor(SearchRingActivity ac, String ringUrl, String ringId, String ringName) {
        ac.downloadRing(ringUrl, ringId, ringName);
    }
    public static SearchRingList.DataBean.ListBean getSelectedRing(SearchRingActivity ac) { return ac.selectedRing; }

    /**
     * Asks the user to confirm a permission by hand and records the answer through
     * PermissionSetter, whatever the real permission state is.
     */
    private void showPermissionDialog(int permissionType) {
        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
        // The displayed permission name comes from PermissionFixManager for the given type.
        String permissionName = PermissionFixManager.getPermissionName(permissionType);
        permissionDialog.setMessage("是否已开启【" + permissionName + "】权限？");
        // Confirming records the permission as granted and reopens the set-ring dialog for the
        // same selected ring.
        permissionDialog.setPositiveButton("已经开启", (dialogInterface, i) -> {
            PermissionSetter.setPermissionGranted(permissionType, true);
            dialogInterface.dismiss();
            showSetRingDialog();
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        });
        // Declining records it as not granted and ends the flow with the standard failure toast
        // and an unsuccessful-set event.
        permissionDialog.setNegativeButton("未开启", (dialogInterface, i) -> {
            PermissionSetter.setPermissionGranted(permissionType, false);
            dialogInterface.dismiss();
            ToastHelper.show("设置失败，请重试");
            AnalyticsTracker.trackRingSetResult("搜索铃声",selectedRing.getTitle(),false);
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        });
        // Built fresh on each call; only the 1001 request path in onActivityResult calls it.
        permissionDialog.show();
    }
}
