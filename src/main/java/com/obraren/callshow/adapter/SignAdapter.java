/*
 * Drives a seven-day sign-in strip from a SignStateInfo. Each day's icon, caption and transparency
 * depend on the signed day count, whether today is signed, and whether today's list item has state
 * 1. The current index is signDays minus one once today is signed, else signDays. One shared
 * ObjectAnimator bounces the current day's icon; it is rebuilt on each bind that needs it and
 * ended when any holder detaches. updateSignInfo replaces the state and passes its sign list on.
 */
package com.obraren.callshow.adapter;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.SignStateData;

/**
 * 签到列表
 */
public class SignAdapter extends BaseQuickAdapter<SignStateData.SignItem, BaseViewHolder> {

    /**
     * Every helper except isCurrentRewardReady dereferences this without a null check, so binding
     * requires a non-null value.
     */
    public SignStateData.SignStateInfo signInfo;
    /**
     * Only one animator exists for the whole list, so starting a bounce on one row stops any
     * bounce on another.
     */
    public ObjectAnimator animator;

    public SignAdapter(int layoutResId, SignStateData.SignStateInfo signInfo) {
        // A null info gives the base adapter a null list while still storing the null.
        super(layoutResId, signInfo == null ? null : signInfo.getSignList());

        this.signInfo = signInfo;
    }

    /**
     * 获取当前进行到了第几天
     *
     * @return 当前天索引
     */
    private int getCurrentSignIndex() {
        // With 3 signed days, a signed today gives index 2, today's cell. Not yet signed gives
        // index 3, the next cell to sign.
        return signInfo.isSignToday() ? signInfo.getSignDays() - 1 : signInfo.getSignDays();
    }

    /**
     * 当天的红包是否准备好了
     */
    private boolean isCurrentRewardReady() {
        if(signInfo != null && signInfo.getSignList() != null) {
            // The current index is read by position, so it must fall inside the sign list.
            SignStateData.SignItem signItem = signInfo.getSignList().get(getCurrentSignIndex());
            // Ready means the item's state equals 1; a null item or list counts as not ready.
            if (signItem != null && signItem.getState() == 1) {
                return true;
            }
        }
        return false;

    }


    private void stopAnimator() {
        // Ends, then cancels, drops listeners and clears the field, so the next bounce builds a
        // fresh animator. An animator that was never started is left in place.
        if (animator != null && animator.isStarted()) {
            animator.end();
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }


    public static SignAdapter newInstance(SignStateData.SignStateInfo signInfo) {
        return new SignAdapter(R.layout.sign_item, signInfo);
    }

    /**
     * 指定天是否签到了
     *
     * @param index 指定天
     * @return 是否已经签到
     */
    private boolean isSignedDay(int index) {
        // Days before signDays count as signed: with signDays 3, indices 0 to 2 are signed.
        return index < signInfo.getSignDays();
    }

    public void updateSignInfo(SignStateData.SignStateInfo signInfo) {
        // Null keeps the previous state and list.
        if (signInfo == null) {
            return;
        }
        this.signInfo = signInfo;
        b(signInfo.getSignList());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Any row leaving the window stops the shared bounce, even one that is not the bouncing
        // row.
        stopAnimator();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, SignStateData.SignItem item) {
        ImageView ivIcon = helper.getView(R.id.iv_sign_icon);
        TextView tvTextTitle = helper.getView(R.id.tv_sign_title);
        View viewLeft = helper.getView(R.id.line_left);
        View viewRight = helper.getView(R.id.line_right);

        int position = helper.getAdapterPosition();
        // Connector lines are hidden at the ends of the seven-cell row: the left at position 0,
        // the right at 6.
        viewLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        viewRight.setVisibility(position == 6 ? View.INVISIBLE : View.VISIBLE);

        // Icon choice is first match: today's cell after signing without a ready reward, then the
        // day-3 and day-7 red packet flags, then signed, else unsigned.
        if (getCurrentSignIndex() == position && signInfo.isSignToday() && !isCurrentRewardReady()) {
            //当天签到完毕将红包抹去
            ivIcon.setImageResource(R.mipmap.ic_task_video_ad_new);
        } else if (position == 2 && signInfo.isShow3thDayRed()) {
            //第三天显示小红包
            ivIcon.setImageResource(R.mipmap.ic_redenvelope_new);
        } else if (position == 6 && signInfo.isShow7thDayRed()) {
            ivIcon.setImageResource(R.mipmap.ic_redenvelope_new);
        } else if (isSignedDay(position)) {
            ivIcon.setImageResource(R.mipmap.ic_item_signed_new);
        } else {
            ivIcon.setImageResource(R.mipmap.ic_item_unsign_new);
        }

        // Earlier days read as claimed, the current day depends on signing state, and later days
        // show their number; for example, position 4 shows "第5天".
        if (position < getCurrentSignIndex()) {
            tvTextTitle.setText("已领");
            tvTextTitle.setTextColor(Color.parseColor("#999999"));
            tvTextTitle.setTextSize(12);
            tvTextTitle.setBackground(null);
        } else if (position == getCurrentSignIndex()) {
            if (signInfo.isSignToday() && !isCurrentRewardReady()) {
                //可以领取视频红包
                tvTextTitle.setText("翻倍");
                tvTextTitle.setTextColor(Color.parseColor("#999999"));
                tvTextTitle.setTextSize(12);
                tvTextTitle.setBackground(null);
                // Bounces the current cell when today is signed but its reward is not ready.
                startBounceAnimation(ivIcon);
            } else if (signInfo.canSign() && !signInfo.isSignToday()) {
                //可以签到
                tvTextTitle.setText("第" + (position + 1) + "天");
                tvTextTitle.setTextColor(Color.parseColor("#999999"));
                tvTextTitle.setTextSize(12);
                // Also bounces when signing is allowed and has not happened today.
                startBounceAnimation(ivIcon);
            } else {
                //已领取了
                tvTextTitle.setText("已领");
                tvTextTitle.setTextColor(Color.parseColor("#999999"));
                tvTextTitle.setTextSize(12);
                tvTextTitle.setBackground(null);
            }
        } else {
            tvTextTitle.setText("第" + (position + 1) + "天");
            tvTextTitle.setTextColor(Color.parseColor("#999999"));
            tvTextTitle.setTextSize(12);
            tvTextTitle.setBackground(null);
        }

        // Earlier days fade to half, as does today once it is signed with its reward ready; all
        // other cells are fully opaque.
        if (position < getCurrentSignIndex()) {
            helper.itemView.setAlpha(0.5f);
        } else if (position == getCurrentSignIndex() && signInfo.isSignToday() && isCurrentRewardReady()) {
            helper.itemView.setAlpha(0.5f);
        } else {
            helper.itemView.setAlpha(1f);
        }

    }

    /**
     * 开始进行类似摇晃的抖动动画
     *
     * @param view 需要操作的view
     */
    private void startBounceAnimation(ImageView view) {
        // Stopping first nulls a started animator, so the block below builds a new one targeting
        // this view.
        stopAnimator();

        // Across each cycle the icon squashes to 70% height by the 30% mark while dropping 24 px,
        // then springs up to -24 px and settles near its start.
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.8f),
                Keyframe.ofFloat(0.3f, 0.7f),
                Keyframe.ofFloat(0.4f, 0.7f),
                Keyframe.ofFloat(0.5f, 0.8f),
                Keyframe.ofFloat(0.6f, 0.9f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder holderTranY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, 8f),
                Keyframe.ofFloat(0.2f, 16f),
                Keyframe.ofFloat(0.3f, 24f),
                Keyframe.ofFloat(0.4f, -24f),
                Keyframe.ofFloat(0.5f, -14f),
                Keyframe.ofFloat(0.6f, -6f),
                Keyframe.ofFloat(1f, -1f));


        // Rotation stays at 0 until the 60% mark, swings to 45 and then -45 degrees at 70% and
        // 80%, and returns to 0 at the end.
        PropertyValuesHolder holderRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, 0f),
                Keyframe.ofFloat(0.2f, 0f),
                Keyframe.ofFloat(0.3f, 0f),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(0.6f, 0f),
                Keyframe.ofFloat(0.7f, 45f),
                Keyframe.ofFloat(0.8f, -45f),
                Keyframe.ofFloat(1f, 0f));

        PropertyValuesHolder holderShadowHeight = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 1f),
                Keyframe.ofFloat(0.2f, 1f),
                Keyframe.ofFloat(0.3f, 1f),
                Keyframe.ofFloat(0.5f, 1f),
                Keyframe.ofFloat(0.6f, 1f),
                Keyframe.ofFloat(0.7f, 1f),
                Keyframe.ofFloat(0.8f, 1f),
                Keyframe.ofFloat(0.9f, -3f),
                Keyframe.ofFloat(1f, -3f));

        // Scale, drop and rotation run together for 1500 ms per cycle and repeat until
        // stopAnimator ends them.
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, holderScaleY, holderTranY, holderRotation);
            animator.setDuration(1500);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        animator.start();
    }
}
