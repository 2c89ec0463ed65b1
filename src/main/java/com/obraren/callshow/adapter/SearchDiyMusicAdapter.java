/*
 * Lists searched ringtones with cover, title, singer, duration, listen count and tag, and tracks
 * one selected position. The selected row shows its choose label and a play icon whose frame
 * animation runs. Other rows hide both and stop any running animation. setSelectedPosition
 * toggles, so picking the same row twice clears the selection, and every change rebinds all rows.
 */
package com.obraren.callshow.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talsalin.something.utils.XmossDisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.SearchDiyMusicList;

import java.util.List;

import unnamed.ImageUtils;

public class SearchDiyMusicAdapter extends BaseQuickAdapter<SearchDiyMusicList.DataBean.ListBean, BaseViewHolder> {

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    //记录已绑定过的位置
    public LongSparseArray<Boolean> playedStates = new LongSparseArray<>();

    public SearchDiyMusicAdapter(int layoutResId, @Nullable List<SearchDiyMusicList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    private String formatDuration(int duration) {
        // Zero or negative durations display as 0 seconds.
        if (duration <= 0) {
            duration = 0;
        }
        String format;
        // Only values strictly above 60 get a minute part: 125 becomes "2分5秒", while 60 stays
        // "60秒".
        if (duration > 60) {
            int minTime = duration / 60;
            int secTime = duration % 60;
            format = String.format("%d分%d秒", minTime, secTime);
        } else {
            format = String.format("%d秒", (duration));
        }
        return format;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing the current selection clears it to -1; any other value replaces it.
        if (this.selectedPosition == selectedPosition){
            this.selectedPosition = -1;
        } else {
            this.selectedPosition = selectedPosition;
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, SearchDiyMusicList.DataBean.ListBean item) {
        ImageView imgLogo = helper.getView(R.id.iv_ring_cover);
        TextView tvChoose = helper.getView(R.id.tv_choose);
        ImageView imgPlay = helper.getView(R.id.iv_ring_play);

        // The play icon's drawable is cast to AnimationDrawable, so a drawable of another type
        // throws ClassCastException here; a null drawable passes and is checked below.
        AnimationDrawable playAnimation = (AnimationDrawable) imgPlay.getDrawable();

        //设置logo
        ImageUtils.loadImage(imgLogo.getContext(), item.getImgurl(), imgLogo, XmossDisplayUtils.dp2px(6f), 0, R.mipmap.ic_default_ring_cover, R.mipmap.ic_default_ring_cover);

        //设置铃声名字
        helper.setText(R.id.tv_ring_title, item.getTitle());

        //设置作者名字
        helper.setText(R.id.tv_ring_author, item.getSinger());

        //设置时间
        helper.setText(R.id.tv_ring_time, formatDuration(item.getDuration()));

        //设置听过人数
        helper.setText(R.id.tv_ring_listen_count, item.getListencount());
        //设置标签
        helper.setText(R.id.tv_ring_desc, item.getAword());
        helper.a(R.id.cl_ring_item);
        helper.a(R.id.tv_choose);

        // Compared with the holder's adapter position, so the selection follows list positions
        // rather than items.
        if (selectedPosition == helper.getAdapterPosition()) {
            tvChoose.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.VISIBLE);
            if (playAnimation != null) {
                playAnimation.start();
            }
        } else {
            tvChoose.setVisibility(View.INVISIBLE);
            imgPlay.setVisibility(View.GONE);
            // Recycled rows may carry an animation started for an earlier selection, so it is
            // stopped only if still running.
            if (playAnimation != null && playAnimation.isRunning()) {
                playAnimation.stop();
            }
        }

        // Marks each adapter position true the first time it binds; later binds leave the entry as
        // it is.
        if (!playedStates.get(helper.getAdapterPosition(), false)) {
            playedStates.put(helper.getAdapterPosition(), true);
        }
    }
}
