/*
 * Binds ring search results into list rows, drawing each row from its item plus three position
 * markers held on the adapter: the playing row, the expanded row, and the row matching the stored
 * set-ring id. Callers change the markers through togglePlaying and refreshItemPair, which trigger
 * rebinds. convert then reads the markers, the collected-ring store and the settings value, and
 * records an exposure event once per position.
 */
package com.obraren.callshow.ring.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talsalin.something.utils.XmossDisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.ring.bean.SearchRingList;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CallShowSettings;
import unnamed.CollectedRingDao;
import unnamed.ImageUtils;

public class SearchRingAdapter extends BaseQuickAdapter<SearchRingList.DataBean.ListBean, BaseViewHolder> {
    /**
     * Adapter positions where -1 means none; convert compares each one against the row's current
     * adapter position.
     */
    public int expandedPosition = -1;
    public int playingPosition = -1;
    /**
     * Written only in convert, when a bound row's id equals the stored set-ring id; a row that
     * does not match leaves it unchanged.
     */
    public int crbtPosition = -1;
    
    // positions whose exposure has already been reported
    public LongSparseArray<Boolean> exposedPositions = new LongSparseArray<>();

    public SearchRingAdapter(int layoutResId, @Nullable List<SearchRingList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Durations over 60 seconds split into whole minutes and remaining seconds, so 125 gives 2 and
     * 5. Exactly 60 stays in the seconds-only form, and negative values print as 0.
     */
    private String formatDuration(int durationSeconds) {
        if (durationSeconds > 60) {
            int min = durationSeconds / 60;
            int sec = durationSeconds % 60;
            return String.format("%d\u5206%d\u79d2", min, sec);
        }
        return String.format("%d\u79d2", durationSeconds < 0 ? 0 : durationSeconds);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Passing the current playing position stops playback (-1), and any other position starts it.
     * A non-negative position also becomes the expanded row. For example, with 3 playing, toggling
     * 3 sets playing to -1 and leaves 3 expanded.
     */
    public void togglePlaying(int position) {
        playingPosition = (playingPosition == position) ? -1 : position;
        if (position >= 0 && expandedPosition != position) {
            expandedPosition = position;
        }
        // A full rebind is used because the rows that were playing or expanded before must redraw,
        // and their old positions are not kept.
        notifyDataSetChanged();
    }

    /**
     * Rebinds the row last recorded as matching the set-ring id and the given row, so both the old
     * match and the new one redraw after the setting changes.
     */
    public void refreshItemPair(int position) {
        if (crbtPosition >= 0) {
            notifyItemChanged(crbtPosition);
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchRingList.DataBean.ListBean item) {
        ImageView ringCover = helper.c(R.id.iv_ring_cover);
        TextView tvCollect = helper.c(R.id.tv_collect);
        TextView tvSetCrbt = helper.c(R.id.tv_set_crbt);
        ImageView ringPlayIcon = helper.c(R.id.iv_ring_play);
        // The drawable may be null, so the checks below guard both start and stop.
        AnimationDrawable animationDrawable = (AnimationDrawable) ringPlayIcon.getDrawable();

        ImageUtils.loadImage(ringCover.getContext(), item.getImgurl(), ringCover, XmossDisplayUtils.dp2px(6), 0, R.mipmap.ringsdk_ic_default_ring_cover, R.mipmap.ringsdk_ic_default_ring_cover);

        helper.a(R.id.tv_ring_title, item.getTitle());
        helper.a(R.id.tv_ring_author, item.getSinger());
        helper.a(R.id.tv_ring_time, formatDuration(item.getDuration()));
        helper.a(R.id.tv_ring_listen_count, item.getListencount());
        helper.a(R.id.tv_ring_desc, item.getAword());
        helper.a(R.id.cl_ring_item);
        helper.a(R.id.tv_collect);
        helper.a(R.id.tv_crbt);
        helper.a(R.id.tv_set_crbt);

        // The animation runs only on the playing row, and any running animation is stopped on
        // other rows whose views may be reused.
        if (playingPosition == helper.getAdapterPosition()) {
            ringPlayIcon.setVisibility(View.VISIBLE);
            helper.b(R.id.fl_ring_play, true);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            ringPlayIcon.setVisibility(View.GONE);
            helper.b(R.id.fl_ring_play, false);
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        if (expandedPosition == helper.getAdapterPosition()) {
            helper.b(R.id.cl_ring_options, true);
            helper.c(R.id.iv_more, false);
            helper.c(R.id.line_bottom, false);
        } else {
            helper.c(R.id.iv_more, true);
            helper.b(R.id.cl_ring_options, false);
            helper.c(R.id.line_bottom, true);
        }
        if (CollectedRingDao.isCollected(item.getId())) {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_sel, 0, 0);
        } else {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_nor, 0, 0);
        }
        // This is read on every bind, so a change to the setting appears only once the affected
        // rows rebind.
        String setRingCrbtId = CallShowSettings.getString("setRingCrbtId");

        if (!TextUtils.isEmpty(setRingCrbtId) && !TextUtils.isEmpty(item.getId()) && setRingCrbtId.equals(item.getId())) {
            crbtPosition = helper.getAdapterPosition();
            tvSetCrbt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_set_crbt_sel, 0, 0);
            helper.c(R.id.fl_set_ring_success, true);
        } else {
            tvSetCrbt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_set_crbt_nor, 0, 0);
            helper.c(R.id.fl_set_ring_success, false);
        }
        
        // Each adapter position reports exposure at most once for the adapter's lifetime, because
        // the flag is stored before the next bind of that position.
        if (!exposedPositions.get(helper.getAdapterPosition(), false)) {
            AnalyticsTracker.trackRingExposure("\u641c\u7d22\u94c3\u58f0", item.getTitle());
            exposedPositions.put(helper.getAdapterPosition(), true);
        }
    }
}
