/*
 * Fills a mixed list of ring rows (type 0) and ad rows (type 1) from RingList items. Ring rows are
 * drawn as in the collected list, with playing, open and set positions, and each position sends
 * one exposure event labelled with sourceTag. An ad row with redirect data either reuses a native
 * ad cached for its position or starts an AdWorker load. On success the listener fills the row if
 * the holder still shows that position, caches the ad and reports the load and exposure; on
 * failure it drops the cache entry. Owners call destroyAdWorkers to release the loaders.
 */
package com.obraren.callshow.ring.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talsalin.something.utils.XmossDisplayUtils;
import com.talsalin.something.utils.XmossGlideUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AnalyticsTracker;
import unnamed.CallShowSettings;
import unnamed.CollectedRingDao;
import unnamed.ImageUtils;

public class RingListAdapter extends BaseMultiItemQuickAdapter<RingList.DataBean.ListBean, BaseViewHolder> {
    //当前展开的item位置
    public int expandedPosition = -1, playPosition = -1, setCrbtPosition = -1;
    /**
     * Source label sent with every ring-row exposure event.
     */
    public String sourceTag = "";
    /**
     * Holds one AdWorker per ad-row position, raw-typed; destroyAdWorkers only destroys the values
     * that are AdWorker instances.
     */
    public LongSparseArray adWorkers = new LongSparseArray();
    /**
     * Holds the NativeAd loaded for each ad-row position. Binding reuses it only when a worker
     * entry for the same position exists too.
     */
    public LongSparseArray nativeAds = new LongSparseArray();
    //记录上报的状态
    public LongSparseArray<Boolean> exposureReported = new LongSparseArray<>();
    /**
     * Guards the exposure report that onAdLoaded sends once per position; the click callback does
     * not check it.
     */
    public LongSparseArray<Boolean> clickReported = new LongSparseArray<>();

    public RingListAdapter(String sourceTag, @Nullable List<RingList.DataBean.ListBean> data) {
        super(data);
        this.sourceTag = sourceTag;
        // View type 1 maps to the ad row layout and type 0 to the ring row layout; the binding
        // method branches on the same two values.
        addItemType(1, R.layout.ringsdk_item_ring_ad);
        addItemType(0, R.layout.ringsdk_item_ring);
    }

    //供广告监听器访问
    public static LongSparseArray getAdWorkers(RingListAdapter adapter) {
        return adapter.adWorkers;
    }

    public static LongSparseArray getNativeAds(RingListAdapter adapter) {
        return adapter.nativeAds;
    }

    public static LongSparseArray<Boolean> getClickReported(RingListAdapter adapter) {
        return adapter.clickReported;
    }

    /**
     * 格式化时间显示
     *
     * @param totalSecond 音频总时长
     * @return 格式化后字符串
     */
    private String formatDuration(int totalSecond) {
        String showText = "";
        if (totalSecond <= 0) {
            totalSecond = 0;
        }
        // Values up to 60 stay in seconds (60 gives 60秒), while 61 gives 1分1秒. Negative input is
        // shown as 0秒.
        if (totalSecond <= 60) {
            showText = String.format("%d秒", totalSecond);
        } else {
            int minuteValue = totalSecond / 60;
            int secondValue = totalSecond % 60;
            showText = String.format("%d分%d秒", minuteValue, secondValue);
        }
        return showText;
    }

    /**
     * 当前播放的位置
     *
     * @return item位置
     */
    public int getPlayPosition() {
        return playPosition;
    }

    public void destroyAdWorkers() {
        // Destroys each stored AdWorker and empties this map. nativeAds keeps its entries, but
        // binding needs both maps, so a later bind of an ad row starts a fresh load.
        if (adWorkers.size() > 0) {
            for (int i = 0; i < adWorkers.size(); i++) {
                if (adWorkers.valueAt(i) != null && adWorkers.valueAt(i) instanceof AdWorker) {
                    ((AdWorker) adWorkers.valueAt(i)).destroy();
                }
            }
            adWorkers.clear();
        }
    }

    public void togglePlayPosition(int position) {
        // Toggling the playing row clears play but keeps it open; any other position becomes both
        // the playing row and the open row.
        playPosition = playPosition == position ? -1 : position;
        if (position >= 0 && expandedPosition != position) {
            expandedPosition = position;
        }
        notifyDataSetChanged();
    }

    public void refreshSetCrbtItem(int newPosition) {
        // Only the old and new rows are redrawn. The set mark itself follows the stored
        // setRingCrbtId, which is read again while each row is bound.
        final int oldPosition = setCrbtPosition;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(newPosition);
    }

    public static void bindNativeAdTo(RingListAdapter adapter, BaseViewHolder holder, NativeAd ad) {
        adapter.bindNativeAd(holder, ad);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // After the base recycle step, any Glide load on the row's cover is cleared, so a reused
        // holder does not show a late image from its old item. Ad rows and ring rows keep their
        // cover under different ids.
        super.onViewRecycled(holder);
        ImageView imageView = null;
        if (holder.getItemViewType() == 1) {
            imageView = holder.c(R.id.iv_ad_cover);
        } else {
            imageView = holder.c(R.id.iv_ring_cover);
        }
        if (imageView != null) {
            Glide.with(imageView.getContext()).clear(imageView);
        }

    }

    @Override
    public void a(BaseViewHolder helper, RingList.DataBean.ListBean item) {
        // Ad rows without redirect data are left as they are; nothing is loaded or bound for them.
        if (helper.getItemViewType() == 1) {
            if (item.getRedirectDto() != null) {
                final Activity activity = (Activity) helper.itemView.getContext();
                int position = helper.getAdapterPosition();

                // A cached ad is reused only when both the worker and the ad are stored for this
                // exact position. A failed load has no ad entry, so that position loads again.
                if (adWorkers.indexOfKey(position) >= 0 && adWorkers.get(position) != null
                        && nativeAds.indexOfKey(position) >= 0 && nativeAds.get(position) != null) {
                    bindNativeAd(helper, (NativeAd) nativeAds.get(position));
                } else {
                    loadRedirectAd(activity, helper, item.getRedirectDto(), item.getTitle());
                }

            }
        } else {
            final ImageView ringCoverImage = helper.c(R.id.iv_ring_cover);
            final TextView tvCollect = helper.c(R.id.tv_collect);
            final TextView tvSetCrbt = helper.c(R.id.tv_set_crbt);
            final ImageView ivPlay = helper.c(R.id.iv_ring_play);
            // The row's play animation, started or stopped below according to playPosition.
            final AnimationDrawable playAnim = (AnimationDrawable) ivPlay.getDrawable();

            ImageUtils.loadImage(
                    ringCoverImage.getContext(),
                    item.getImgurl(),
                    ringCoverImage,
                    XmossDisplayUtils.dp2px(6.0F),
                    0,
                    R.mipmap.ringsdk_ic_default_ring_cover,
                    R.mipmap.ringsdk_ic_default_ring_cover
            );
            helper.a(R.id.tv_ring_title, item.getTitle());
            //演唱者
            helper.a(R.id.tv_ring_author, item.getSinger());
            //铃声时长
            helper.a(R.id.tv_ring_time, formatDuration(item.getDuration()));
            //听聚多少次
            helper.a(R.id.tv_ring_listen_count, item.getListencount());
            //歌词描述
            helper.a(R.id.tv_ring_desc, item.getAword());


            ////点击设置点击事件
            helper.a(R.id.cl_ring_item);
            //收藏
            helper.a(R.id.tv_collect);
            //RBT
            helper.a(R.id.tv_crbt);
            //订购彩铃
            helper.a(R.id.tv_set_crbt);

            if (playPosition == helper.getAdapterPosition()) {
                ivPlay.setVisibility(View.VISIBLE);
                helper.b(R.id.fl_ring_play, true);
                if (playAnim != null) {
                    playAnim.start();
                }
            } else {
                ivPlay.setVisibility(View.GONE);
                helper.b(R.id.fl_ring_play, false);
                if (playAnim != null && playAnim.isRunning()) {
                    playAnim.stop();
                }
            }

            if (expandedPosition == helper.getAdapterPosition()) { //展开状态
                helper.b(R.id.cl_ring_options, true);
                helper.c(R.id.iv_more, false);
                helper.c(R.id.line_bottom, false);
            } else { //收起状态
                helper.c(R.id.iv_more, true);
                helper.b(R.id.cl_ring_options, false);
                helper.c(R.id.line_bottom, true);
            }

            if (CollectedRingDao.isCollected(item.getId())) {
                tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_sel, 0, 0);
            } else {
                tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_nor, 0, 0);
            }

            final String ringId = CallShowSettings.getString("setRingCrbtId");
            // Only a non-empty stored id equal to this item's id marks the row and records its
            // position as the set one.
            if (!TextUtils.isEmpty(ringId) && !TextUtils.isEmpty(item.getId()) && ringId.equals(item.getId())) {
                setCrbtPosition = helper.getAdapterPosition();
                tvSetCrbt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_set_crbt_sel, 0, 0);
                helper.c(R.id.fl_set_ring_success, true);
            } else {
                tvSetCrbt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_set_crbt_nor, 0, 0);
                helper.c(R.id.fl_set_ring_success, false);
            }
            // Reported once per adapter position under sourceTag; rebinding the same position
            // sends nothing more.
            if (!exposureReported.get(helper.getAdapterPosition(), false)) {
                //统计曝光
                AnalyticsTracker.trackRingExposure(
                        sourceTag,
                        item.getTitle()
                );
                exposureReported.put(helper.getAdapterPosition(), true);
            }


        }


    }

    private void loadRedirectAd(Activity activity, BaseViewHolder holder, RingList.DataBean.ListBean.RedirectDtoBean redirectDtoBean, String title) {
        // The position is captured once. All listener callbacks use this value for map keys and
        // event numbers, even if the row later moves.
        int position = holder.getAdapterPosition();
        String statId = "";

        // A missing redirect object or an empty id gives an empty statId, which is still used for
        // the request and for every event.
        statId = (redirectDtoBean == null || TextUtils.isEmpty(redirectDtoBean.getRedirectId())) ?
                "" : redirectDtoBean.getRedirectId();

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(null);
        SceneAdRequest adRequest = new SceneAdRequest(statId);
        final String finalStartId = statId;
        AdWorker adWorker = new AdWorker(activity, adRequest, params, new AdEventListener() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClicked() {
                // position + 1 gives a 1-based slot, e.g. the fifth row (position 4) reports 5. A
                // click event is sent on every callback.
                AnalyticsTracker.trackExposureClick(
                        "铃声模块列表广告",
                        2,
                        position + 1,
                        finalStartId,
                        32,
                        ""
                );
            }

            @Override
            public void onAdLoaded() {
                // The worker is looked up by the captured position rather than held directly, so
                // it has to be stored before loading starts, which the put below does.
                AdWorker worker = (AdWorker) getAdWorkers(RingListAdapter.this).get(position);
                if (worker != null && worker.getNativeAdData() != null) {
                    // By now the holder may be showing another row, so it is filled only if it is
                    // still an ad row at the captured position. The ad is cached either way for
                    // the next bind.
                    if (holder.getItemViewType() == 1 && holder.getAdapterPosition() == position) {
                        bindNativeAdTo(RingListAdapter.this, holder, worker.getNativeAdData());
                    }
                    getNativeAds(RingListAdapter.this).put(position, worker.getNativeAdData());
                    //补充广告上报
                    AnalyticsTracker.trackSceneAd(
                            40,
                            "铃声模块列表广告",
                            "",
                            finalStartId,
                            1
                    );
                    // The exposure event goes out only the first time an ad loads for this
                    // position; later loads there still send the load event above.
                    final boolean hasReported = getClickReported(RingListAdapter.this).get(position, false);
                    if (!hasReported) {
                        AnalyticsTracker.trackExposure(
                                "铃声模块列表广告",
                                2,
                                position + 1,
                                finalStartId,
                                32,
                                ""
                        );
                        getClickReported(RingListAdapter.this).put(position, true);
                    }
                }

            }

            @Override
            public void onAdFailed(String msg) {
                // Dropping the cached ad makes the next bind of this position start another load.
                // The final event argument is 0 here and 1 on success.
                getNativeAds(RingListAdapter.this).remove(position);
                AnalyticsTracker.trackSceneAd(
                        40,
                        "铃声模块列表广告",
                        "",
                        finalStartId,
                        0
                );
            }
        });
        // Stored before loadDefault so that onAdLoaded can find this worker by position.
        adWorkers.put(position, adWorker);
        adWorker.loadDefault();
    }

    private void bindNativeAd(BaseViewHolder helper, NativeAd<?> ad) {
        // An ad without a first image URL leaves the row untouched, so its views keep what they
        // showed before.
        if (ad == null
                || ad.getImageUrlList() == null
                || ad.getImageUrlList().isEmpty()
                || ad.getImageUrlList().get(0) == null) {
            return;
        }

        ConstraintLayout adContainer = helper.c(R.id.cl_ad_item);

        String adTitle = ad.getTitle();
        String adDesc = ad.getDescription();
        // A null or empty title or description is passed on as an empty string.
        helper.a(R.id.tv_ad_title, TextUtils.isEmpty(adTitle) ? "" : adTitle);
        helper.a(R.id.tv_ad_desc, TextUtils.isEmpty(adDesc) ? "" : adDesc);
        helper.c(R.id.tv_default_ad_tag, true);

        ImageView adCoverImage = helper.c(R.id.iv_ad_cover);
        String imageUrl = ad.getImageUrlList().get(0);
        // Only the first image is used, rounded 6dp on all corners, with
        // ringsdk_bg_default_ring_ad in both fallback slots.
        XmossGlideUtils.INSTANCE.loadCustRoundCircleImage(
                helper.itemView.getContext(),
                imageUrl,
                adCoverImage,
                R.drawable.ringsdk_bg_default_ring_ad,
                R.drawable.ringsdk_bg_default_ring_ad,
                XmossDisplayUtils.dp2px(6.0F),
                0,
                RoundedCornersTransformation.CornerType.ALL
        );

        // The container is registered with the ad on every bind, including when the ad is reused
        // from the cache.
        ad.registerView(adContainer, adContainer);

    }
}
