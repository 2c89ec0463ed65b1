/*
 * Shows a DIY music list that mixes ringtone rows (view type 0) and native ad rows (view type 1),
 * with one ringtone row at a time marked as selected. Ringtone rows draw their cover, text and
 * play animation from selectedPosition, which toggleSelection changes. Ad rows are keyed by
 * adapter position in two sparse arrays: adLoaders keeps the AdWorker created for a position and
 * loadedAds keeps the NativeAd it delivered. This lets a rebind reuse a delivered ad instead of
 * loading again. releaseAds destroys the stored workers, and onViewRecycled clears Glide loads
 * from recycled covers.
 */
package com.obraren.callshow.adapter;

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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.DiyMusicList;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.AdEventListener;
import unnamed.AdWorker;
import com.bumptech.glide.Glide;
import unnamed.ImageUtils;

/**
 * DIY音乐列表
 */
public class DiyMusicListAdapter extends BaseMultiItemQuickAdapter<DiyMusicList.DataBean.ListBean, BaseViewHolder> {

    /**
     * -1 means no ringtone row is selected.
     */
    public int selectedPosition = -1;
    public String title = "";

    /**
     * Raw sparse arrays keyed by adapter position: adLoaders holds AdWorker objects and loadedAds
     * holds NativeAd objects, which readers cast back.
     */
    public LongSparseArray adLoaders = new LongSparseArray<>();
    public LongSparseArray loadedAds = new LongSparseArray<>();

    /**
     * Records each adapter position the first time its ringtone row is bound.
     */
    public LongSparseArray<Boolean> shownPositions = new LongSparseArray<>();

    public DiyMusicListAdapter(String title, @Nullable List<DiyMusicList.DataBean.ListBean> data) {
        super(data);
        // Type 1 rows are ads and type 0 rows are ringtones; each ListBean's item type picks its
        // layout.
        addItemType(1, R.layout.item_diy_music_ad);
        addItemType(0, R.layout.item_diy_music);

        this.title = title;
    }

    /**
     * Seconds become minutes and seconds only above 60: 125 gives 2分5秒, 60 gives 60秒, and 0 or a
     * negative value gives 0秒.
     */
    private String formatDuration(int duration) {
        if (duration > 0) {
            if (duration > 60) {
                int min = duration / 60;
                int sec = duration % 60;
                return String.format("%d分%d秒", min, sec);
            } else {
                return String.format("%d秒", duration);
            }
        } else {
            return String.format("%d秒", 0);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 释放广告
     */
    public void releaseAds() {
        // Destroys every stored AdWorker and empties adLoaders, so the next bind of an ad row goes
        // through loadAd again.
        if (adLoaders.size() > 0) {
            for (int i = 0; i < adLoaders.size(); i++) {
                if (adLoaders.valueAt(i) != null && adLoaders.valueAt(i) instanceof AdWorker) {
                    ((AdWorker) adLoaders.valueAt(i)).destroy();
                }
            }
            adLoaders.clear();
        }
    }

    /**
     * 切换选中 item
     */
    public void toggleSelection(int position) {
        // Tapping the selected row again clears it; for example selecting 3 then 3 gives -1, while
        // 3 then 5 gives 5.
        selectedPosition = (selectedPosition == position) ? -1 : position;

        // A full refresh is needed because both the previously selected row and the new one must
        // redraw.
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

        ImageView coverImageView;
        // Ad and ringtone layouts use different cover ids, so the view type decides which
        // ImageView to clear.
        if (holder.getItemViewType() == 1) {
            coverImageView = holder.getView(R.id.iv_ad_cover);
        } else {
            coverImageView = holder.getView(R.id.iv_ring_cover);
        }
        if (coverImageView != null) {
            Glide.with(coverImageView.getContext()).clear(coverImageView);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, DiyMusicList.DataBean.ListBean item) {
        if (helper.getItemViewType() == 1) {//广告
            // An ad row without redirect data gets no binding and starts no load.
            if (item.getRedirectDto() == null) {
                return;
            }
            Activity context = (Activity) helper.itemView.getContext();
            int position = helper.getAdapterPosition();

            // 是否加载过广告
            if (adLoaders.indexOfKey(position) >= 0 &&
                    adLoaders.get(position) != null &&
                    loadedAds.indexOfKey(position) >= 0 &&
                    loadedAds.get(position) != null) {
                bindNativeAd(helper, (NativeAd) loadedAds.get(position));
            } else {
                loadAd(context, helper, item.getRedirectDto(), item.getTitle());
            }

        } else {
            ImageView ivCover = helper.getView(R.id.iv_ring_cover);
            TextView tvChoose = helper.getView(R.id.tv_choose);
            ImageView ivPlay = helper.getView(R.id.iv_ring_play);
            // The play icon's drawable is cast to AnimationDrawable, and it runs only on the
            // selected row.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getDrawable();


            ImageUtils.loadImage(ivCover.getContext(), item.getImgurl(), ivCover, XmossDisplayUtils.dp2px(6.0F), 0, R.mipmap.ic_default_ring_cover, R.mipmap.ic_default_ring_cover);

            helper.setText(R.id.tv_ring_title, item.getTitle());
            helper.setText(R.id.tv_ring_author, item.getSinger());
            helper.setText(R.id.tv_ring_time, formatDuration(item.getDuration()));
            helper.setText(R.id.tv_ring_listen_count, item.getListencount());
            helper.setText(R.id.tv_ring_desc, item.getAword());

            helper.a(R.id.cl_ring_item);
            helper.a(R.id.tv_choose);

            // Only the row at selectedPosition shows the choose label and starts the animation.
            // Other rows hide them and stop any running animation, since a recycled view may still
            // carry a running drawable.
            if (selectedPosition == helper.getAdapterPosition()) {
                tvChoose.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                tvChoose.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.GONE);
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
            // get with a default of false means only the first bind of a position records it;
            // later binds change nothing.
            if (!shownPositions.get(helper.getAdapterPosition(), false)) {
                shownPositions.put(helper.getAdapterPosition(), true);
            }
        }
    }

    private void loadAd(Activity activity, BaseViewHolder helper, DiyMusicList.DataBean.ListBean.RedirectDtoBean redirectDto, String title) {

        // The position captured here is the key used in both callbacks, so results are stored
        // under the position the row had when loading began.
        final int position = helper.getAdapterPosition();

        // Missing redirect data or an empty id leaves the request with an empty id.
        String redirectId = "";
        if (redirectDto != null && !TextUtils.isEmpty(redirectDto.getRedirectId())) {
            redirectId = redirectDto.getRedirectId();
        }
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(null);
        AdWorker adWorker = new AdWorker(activity, new SceneAdRequest(redirectId), adWorkerParams, new AdEventListener() {

            @Override
            public void onAdFailed(String platformId) {
                // A failed load drops any ad already stored for the position.
                loadedAds.remove(position);
            }

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                // The worker is looked up again by position, so a load that finishes after
                // releaseAds cleared adLoaders binds nothing.
                AdWorker itemAdWorker = (AdWorker) adLoaders.get(position);
                if (itemAdWorker == null) return;

                if (itemAdWorker.getNativeAdData() != null) {
                    bindNativeAd(helper, itemAdWorker.getNativeAdData());
                    loadedAds.put(position, itemAdWorker.getNativeAdData());
                }
            }
        });
        // The worker is stored before loadDefault so that onAdLoaded can find it under this
        // position.
        adLoaders.put(position, adWorker);
        adWorker.loadDefault();
    }


    private void bindNativeAd(BaseViewHolder helper, NativeAd nativeAd) {
        // Ads without a non-null first image URL are skipped, since the cover is loaded from that
        // URL.
        if (nativeAd == null || nativeAd.getImageUrlList() == null || nativeAd.getImageUrlList().isEmpty()
                || nativeAd.getImageUrlList().get(0) == null) return;

        ConstraintLayout container = helper.getView(R.id.cl_ad_item);
        String headline = nativeAd.getTitle();
        String body = nativeAd.getDescription();

        helper.setText(R.id.tv_ad_title, TextUtils.isEmpty(headline) ? "" : headline);
        helper.setText(R.id.tv_ad_desc, TextUtils.isEmpty(body) ? "" : body);

        helper.c(R.id.tv_default_ad_tag, true);

        ImageView coverImg = helper.getView(R.id.iv_ad_cover);
        String adImgUrl = (String) nativeAd.getImageUrlList().get(0);
        XmossGlideUtils.INSTANCE.loadCustRoundCircleImage(helper.itemView.getContext(), adImgUrl, coverImg, R.color.color_9e9e9e,
                R.color.color_9e9e9e, XmossDisplayUtils.dp2px(6.0F), 0, RoundedCornersTransformation.CornerType.ALL);

        nativeAd.registerView(container, container);
    }
}
