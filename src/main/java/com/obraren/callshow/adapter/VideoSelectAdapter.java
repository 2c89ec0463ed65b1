/*
 * Fills a video picker in which a record entry shows only a fixed upload icon, while every other
 * entry shows its thumbnail and duration. Each bind installs a new click listener that passes the
 * entry and its current selected flag to selectListener, then reports the click to the analytics
 * helper.
 */
package com.obraren.callshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.VideoInfo;

import java.util.List;

import unnamed.CacheManager;
import unnamed.ImageOptions;
import unnamed.TimeUtils;

public class VideoSelectAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public VideoSelectListener selectListener;

    public static VideoSelectAdapter newInstance(List<VideoInfo> list) {
        return new VideoSelectAdapter(R.layout.item_video_select, list);
    }

    public VideoSelectAdapter(int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final VideoInfo info) {
        Group groupVideo = helper.getView(R.id.group_video);
        ImageView ivRecord = helper.getView(R.id.iv_record);
        // The two branches toggle opposite views, so a recycled row never shows both the record
        // icon and the video group.
        if (info.isRecord()) {
            ivRecord.setVisibility(View.VISIBLE);
            groupVideo.setVisibility(View.GONE);
            ImageOptions ivRecordOption = new ImageOptions.ImageOptionsBuilder().imageRes(R.mipmap.ic_upload_local_video).build();
            CacheManager.getInstance().getImageLoader().loadImage(ivRecord, ivRecordOption, ivRecord.getContext().getApplicationContext());
        } else {
            groupVideo.setVisibility(View.VISIBLE);
            ivRecord.setVisibility(View.GONE);
            ImageView ivVideo = helper.getView(R.id.iv_video);
            // The thumbnail is loaded directly from the video's path.
            ImageOptions videoOption = new ImageOptions.ImageOptionsBuilder().url(info.getPath()).build();
            CacheManager.getInstance().getImageLoader().loadImage(ivVideo, videoOption, ivVideo.getContext().getApplicationContext());
            TextView tvDuration = helper.getView(R.id.tv_duration);
            // The duration is divided by 1000 before formatting; for example, 65000 becomes 65.
            tvDuration.setText(TimeUtils.formatDuration(info.getDuration() / 1000L));
        }
        // Setting the listener on each bind replaces the previous entry's listener, so a click
        // always reports the entry currently shown.
        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectListener != null) {
                    // Passes the selected flag as it stands, since this adapter never toggles it.
                    // With no listener set, the click is only tracked.
                    selectListener.onVideoSelected(info, info.isSelect());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSelectListener(VideoSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface VideoSelectListener {
        void onVideoSelected(VideoInfo videoInfo, boolean isSelected);
    }
}
