/*
 * Binds a feed of theme entries in which types 1, 2 and 8 are video rows and type 3 is a banner-ad
 * slot. Video rows are driven through VideoItemView, which is given this adapter and the row. Ad
 * rows pick a random background image and load a banner into their container from a task posted to
 * the main thread. Fields set from outside (adShownStates, the pause flag, the highlight position
 * and its listener) are read at bind time, so a change affects only rows bound afterwards.
 */
package com.obraren.callshow.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

import unnamed.AdAttachStateListener;
import unnamed.AdEventListener;
import unnamed.AnalyticsTracker;
import unnamed.BannerAdLoader;
import unnamed.CacheManager;
import unnamed.CallShowSettings;
import unnamed.PlaceholderUtils;
import unnamed.RandomUtils;
import unnamed.Optional;
import unnamed.MainThreadHandler;

public class ThemeDetailsAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    /**
     * Per-position flag, keyed by adapter position, that forces the set-show labels on in
     * bindVideoItem; a missing key reads as false.
     */
    public LongSparseArray<Boolean> adShownStates = new LongSparseArray<>();
    public LinearLayoutManager layoutManager;
    public ItemReadyListener itemShowListener;

    /**
     * Position whose bind should notify itemShowListener once; it is reset to -1 after that, so
     * later rebinds do not notify again.
     */
    public int highlightPosition;
    /**
     * Read at bind time: video rows switch to recommend mode while it is true, and ad rows receive
     * its inverse for their back view.
     */
    public boolean videoPaused;
    public Activity activity;

    public ThemeDetailsAdapter(@Nullable List<ThemeData> data, Activity activity, int highlightPosition) {
        super(data);
        addItemType(1, R.layout.view_theme_item);
        addItemType(2, R.layout.view_theme_item);
        addItemType(8, R.layout.view_theme_item);
        addItemType(3, R.layout.view_theme_item_advertisement);
        this.highlightPosition = highlightPosition;
        this.activity = activity;
    }

    /**
     * Unless VideoItemView reports a static preview, clears the show-set-show flag on every item;
     * only the data changes, so rows reflect it when next bound.
     */
    public void resetVideoStates() {
        if (!VideoItemView.isPreviewingStatic()) {
            for (ThemeData data : getData()) {
                data.setShowSetShowBtn(false);
            }
        }
    }

    public void setVideoPaused(boolean paused) {
        this.videoPaused = paused;
    }

    @Override
    public void convert(BaseViewHolder helper, ThemeData item) {
        // A view type other than 1, 2, 8 or 3 is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
            case 8:
            case 2:
                bindVideoItem(helper, item);
                break;
            case 3:
                bindAdvertisement(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindAdvertisement(BaseViewHolder holder, ThemeData model) {
        String[] picArray = model.getPicUrlList();
        String picUrl = "";
        // With no picture URLs the empty string is passed on and the placeholder colour stands in;
        // otherwise one URL is picked at random, so a rebind can show a different image.
        if (picArray != null && picArray.length != 0) {
            picUrl = picArray[RandomUtils.nextInt(picArray.length)];
        }
        // 加载背景图
        CacheManager.loadImage(holder.itemView.getContext(),
                holder.getView(R.id.item_advertisement_image),
                picUrl, PlaceholderUtils.defaultColor());
        holder.c(R.id.item_advertisement_back, !videoPaused);
        holder.a(R.id.item_advertisement_back);
        loadBannerAd(holder, model);
    }

    private void bindVideoItem(BaseViewHolder holder, ThemeData item) {
        // The cast relies on the layout for types 1, 2 and 8 having a VideoItemView root; any
        // other root throws ClassCastException.
        VideoItemView itemView = (VideoItemView) holder.itemView;
        if (videoPaused) {
            itemView.setRecommendMode();
        }
        itemView.setVideoAdapter(this);
        int position = holder.getAdapterPosition();
        itemView.bind(item, position);
        int placeholderColor = item.getCoverColor();
        // A colour of 0 means unset. The position-based colour is stored back on the item, so
        // later binds keep the same colour even if the item moves.
        if (placeholderColor == 0) {
            placeholderColor = PlaceholderUtils.colorForPosition(position);
            item.setCoverColor(placeholderColor);
        }
        String cover = item.getCoverUrl();
        // An empty or null cover URL falls back to the video URL.
        if (TextUtils.isEmpty(cover)) {
            cover = item.getVideoUrl();
        }
        CacheManager.loadCoverImage(holder.itemView.getContext(),
                holder.getView(R.id.view_video_item_cover), cover, placeholderColor);
        holder.c(R.id.view_video_item_voice_switch,
                        VideoItemView.isMuteStatic() ? R.mipmap.ic_view_video_item_voice_close : R.mipmap.ic_view_video_item_voice_open)
                .a(R.id.view_video_item_author, item.getTitle())
                .a(R.id.view_video_item_origin, "来自 " + item.getAuthor())
                .a(R.id.view_video_item_back)
                .a(R.id.view_video_item_voice_switch)
                .a(R.id.view_video_item_set_show)
                .a(R.id.view_video_item_set_show_preview)
                .a(R.id.view_video_item_like)
                .a(R.id.view_video_item_answer)
                .a(R.id.view_video_item_hangup)
                .a(R.id.view_video_item_wallpaper)
                .a(R.id.view_video_item_ring);

        int likeIcon;
        // Four icons: liked or not, each with a separate variant when the application's
        // store-check hide flag is on.
        if (item.isLike()) {
            likeIcon = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_sel_hide : R.mipmap.ic_video_like_sel;
        } else {
            likeIcon = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_nor_hide : R.mipmap.ic_video_like_nor;
        }
        TextView likeTextView = holder.getView(R.id.view_video_item_like);
        likeTextView.setText(item.getLikeCountText());
        likeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, likeIcon, 0, 0);
        itemView.setPreviewState(false);
        // Labels are forced on when this position is flagged in adShownStates. They are also
        // forced on while isFirstSetShow is still true (it defaults to true) and the close-retain
        // count is below PermissionTipsDialog.DEFAULT_FLAG.
        itemView.updateSetShowLabels(adShownStates.get(position, false) || (CallShowSettings.getBoolean("isFirstSetShow", true) &&
                CallShowSettings.getCloseRetainCount() < PermissionTipsDialog.DEFAULT_FLAG));
        // With no listener set, the highlight stays pending and can fire on a later bind of that
        // position.
        if (highlightPosition == position && itemShowListener != null) {
            itemShowListener.onItemReady(itemView, position);
            highlightPosition = -1;
        }
    }

    @SuppressLint("checkResult")
    private void loadBannerAd(BaseViewHolder holder, ThemeData data) {
        View containerView = holder.getView(R.id.item_advertisement_container);
        // A layout without the ad container skips the banner entirely.
        if (containerView == null) {
            return;
        }
        ViewGroup group = (ViewGroup) containerView;
        AdWorkerParams adWorkerParams = new AdWorkerParams();

        //删除上次的广告
        group.removeAllViews();

        adWorkerParams.setBannerContainer(group);

        // The position id comes from the item's advertisement. A null item, advertisement or id
        // gives "", which returns early and leaves the just-cleared container empty.
        String posId = Optional.ofNullable(data).map(ThemeData::getAdvertisement).map(Advertisement::getPositionId).orElse("");
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // Loader creation and listener wiring run in a posted task, so they happen after convert
        // has returned.
        MainThreadHandler.post(() -> {
            BannerAdLoader adLoader = new BannerAdLoader(activity, posId, adWorkerParams, holder, createAdListener(holder, data));
            adLoader.load();
            // The previous attach-state listener is kept in the item view's tag. Removing it first
            // keeps a recycled view from holding listeners, and their loaders, for rows it showed
            // before.
            Object tag = holder.itemView.getTag(R.id.OnAttachStateChangeListener);
            if (tag instanceof View.OnAttachStateChangeListener) {
                holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) tag);
            }
            AdAttachStateListener attachChange = new AdAttachStateListener(this, adLoader);

            // The tag and the listener are set together, so the next bind of this view can find
            // and detach this listener.
            holder.itemView.setTag(R.id.OnAttachStateChangeListener, attachChange);
            holder.itemView.addOnAttachStateChangeListener(attachChange);
        });

    }

    private IAdListener createAdListener(BaseViewHolder holder, ThemeData data) {
        // Each callback runs the base behaviour first and then reports: load success and failure
        // go to reportAdLoadResult, while clicks and shows go to the exposure trackers.
        return new AdEventListener() {

            @Override
            public void onAdFailed(String reason) {
                super.onAdFailed(reason);
                reportAdLoadResult(data, false);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                trackAdClick(holder, data);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                reportAdLoadResult(data, true);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                trackAdShow(holder, data);
            }
        };
    }

    private void trackAdShow(BaseViewHolder holder, ThemeData data) {
        // Rows without an advertisement send nothing.
        if (data == null) {
            return;
        }
        Optional.ofNullable(data)
                .map(ThemeData::getAdvertisement)
                .ifPresent(ad -> {
                    // The position is read when the show callback fires, so it reflects where the
                    // row is at that moment rather than at bind time.
                    AnalyticsTracker.trackExposure(data.getTitle(), ad.getRedirectType(), holder.getAdapterPosition(),
                            ad.getPositionId(), 3, "");
                });

    }

    private void trackAdClick(BaseViewHolder holder, ThemeData data) {
        if (data == null) {
            return;
        }
        Optional.ofNullable(data)
                .map(ThemeData::getAdvertisement)
                .ifPresent(ad -> {
                    AnalyticsTracker.trackExposureClick(data.getTitle(), ad.getRedirectType(), holder.getAdapterPosition(),
                            ad.getPositionId(), 3, "");
                });

    }

    private void reportAdLoadResult(ThemeData data, boolean success) {
        if (data == null) {
            return;
        }
        Optional.ofNullable(data)
                .map(ThemeData::getAdvertisement)
                .ifPresent(ad -> AnalyticsTracker.trackSceneAd(3,
                        data.getTitle(), null, ad.getPositionId(), success ? 1 : 0));
    }


    /**
     * Replaces the whole map, so the caller's map is the one read from then on.
     */
    public void setAdShownStates(LongSparseArray<Boolean> adShownStates) {
        this.adShownStates = adShownStates;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemShowListener(ItemReadyListener itemShowListener) {
        this.itemShowListener = itemShowListener;
    }


    public interface ItemReadyListener {
        void onItemReady(VideoItemView itemView, int position);
    }
}
