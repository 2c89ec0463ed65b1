/*
 * Fills list rows for CollectedRing items and tracks three row positions that set how rows look:
 * the playing row, the row whose option panel is open, and the row whose id matches the ring id
 * stored under "setRingCrbtId". Callers change the playing and open rows through
 * togglePlayPosition and resetPositions. The binding method then reads these fields, plus the
 * collected flag from CollectedRingDao, to choose icons and visibility. An exposure event under
 * the fixed collection label is sent the first time each adapter position is bound.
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
import com.obraren.callshow.base.bean.CollectedRing;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CallShowSettings;
import unnamed.CollectedRingDao;
import unnamed.ImageUtils;

public class CollectedRingAdapter extends BaseQuickAdapter<CollectedRing, BaseViewHolder> {
    //当前展开的item位置
    public int expandedPosition = -1, playPosition = -1, setCrbtPosition = -1;
    /**
     * Exposure flags keyed by adapter position, not by ring id. resetPositions leaves them
     * untouched, so a position that was already reported is not reported again, even when a
     * different ring later fills it.
     */
    public LongSparseArray<Boolean> reportedPositions = new LongSparseArray<>();

    public CollectedRingAdapter(int layoutResId, @Nullable List<CollectedRing> data) {
        super(layoutResId, data);
    }

    /**
     * 格式化时间显示
     *
     * @param totalSecond 音频总时长
     * @return 格式化后字符串
     */
    private String formatDuration(int totalSecond) {
        String showText = "";
        // Negative durations are shown as zero seconds.
        if (totalSecond <= 0) {
            totalSecond = 0;
        }
        // Values up to and including 60 stay in seconds, so 60 gives 60秒. Above that, 125 gives
        // 2分5秒 (125/60 = 2, 125%60 = 5).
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

    /**
     * Sets all three positions to -1, which no row position equals, so after the next redraw no
     * row shows as playing, open or set. It sends no change notice itself.
     */
    public void resetPositions() {
        this.expandedPosition = -1;
        this.playPosition = -1;
        this.setCrbtPosition = -1;
    }

    public void togglePlayPosition(int position) {
        // Toggling the playing row stops it but leaves it open; toggling another row plays it and
        // opens it. E.g. with playPosition 3, toggle(3) gives play -1 and open still 3, while
        // toggle(5) gives play 5 and open 5. A negative position only changes play.
        playPosition = playPosition == position ? -1 : position;
        if (position >= 0 && expandedPosition != position){
            expandedPosition = position;
        }
        // A full redraw is needed because the rows that were playing or open before must also be
        // rebound, so their animation stops and their panel folds.
        notifyDataSetChanged();
    }

    public void refreshSetCrbtItem(int newPosition) {
        // setCrbtPosition is not changed here. It is set only while binding the row whose id
        // equals the stored setRingCrbtId, so that setting must already hold the new id when this
        // runs.
        final int oldPosition = setCrbtPosition;
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(newPosition);
    }

    @Override
    public void a(BaseViewHolder helper, CollectedRing item) {
        final ImageView ringCoverImage = helper.c(R.id.iv_ring_cover);
        final TextView tvCollect = helper.c(R.id.tv_collect);
        final TextView tvSetCrbt = helper.c(R.id.tv_set_crbt);
        final ImageView ivPlay = helper.c(R.id.iv_ring_play);
        // The play icon's drawable is cast to an animation, which is started or stopped below
        // depending on whether this row is the playing one.
        final AnimationDrawable playAnim = (AnimationDrawable) ivPlay.getDrawable();

        ImageUtils.loadImage(
                ringCoverImage.getContext(),
                item.getImgUrl(),
                ringCoverImage,
                XmossDisplayUtils.dp2px(6.0F),
                0,
                R.mipmap.ringsdk_ic_default_ring_cover,
                R.mipmap.ringsdk_ic_default_ring_cover
        );
        helper.a(R.id.tv_ring_title, item.getTitle());
        //演唱者
        helper.a(R.id.tv_ring_author, item.getAuthor());
        //铃声时长
        helper.a(R.id.tv_ring_time, formatDuration(item.getDuration()));
        //听聚多少次
        helper.a(R.id.tv_ring_listen_count, item.getListenCount());
        //歌词描述
        helper.a(R.id.tv_ring_desc, item.getDesc());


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

        // The collected state is read from CollectedRingDao on every bind, so a change made
        // elsewhere shows once this row is redrawn.
        if (CollectedRingDao.isCollected(item.getId())) {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_sel, 0, 0);
        } else {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_nor, 0, 0);
        }

        final String ringId = CallShowSettings.getString("setRingCrbtId");
        // Only a non-empty stored id that equals this item's id marks the row as set; an empty id
        // on either side never matches.
        if (!TextUtils.isEmpty(ringId) && !TextUtils.isEmpty(item.getId()) && ringId.equals(item.getId())) {
            setCrbtPosition = helper.getAdapterPosition();
            tvSetCrbt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_set_crbt_sel, 0, 0);
            helper.c(R.id.fl_set_ring_success, true);
        } else {
            tvSetCrbt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_set_crbt_nor, 0, 0);
            helper.c(R.id.fl_set_ring_success, false);
        }
        // The default of false makes an unseen position report once. The flag is then set, so
        // rebinding while scrolling sends no second event.
        if (!reportedPositions.get(helper.getAdapterPosition(), false)) {
            //统计曝光
            AnalyticsTracker.trackRingExposure(
                    "我的收藏铃声",
                    item.getTitle()
            );
            reportedPositions.put(helper.getAdapterPosition(), true);
        }
    }
}
