/*
 * Renders RewardData.RewardInfo options in reward_new_item. The amount has a currency sign in
 * front, and only that sign is drawn at its own size. Points get a coin suffix, and the tag and
 * selected-state rules match the older reward row.
 */
package com.obraren.callshow.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.RewardData;

import java.util.List;

import unnamed.FontSizeSpan;
import unnamed.NavigationBarUtils;

public class RewardNewAdapter extends BaseQuickAdapter<RewardData.RewardInfo, BaseViewHolder> {

    public RewardNewAdapter(@Nullable List<RewardData.RewardInfo> data) {
        super(R.layout.reward_new_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardData.RewardInfo item) {

        TextView tvAmount = helper.getView(R.id.tv_amount);
        // For an amount of 5 the text is "¥5"; the span below covers only index 0, the "¥".
        SpannableString spannableString = new SpannableString("¥" + item.getAmount());
        // 13sp is converted to pixels for the view's context before the span is built.
        FontSizeSpan itemSpan = new FontSizeSpan(NavigationBarUtils.sp2px(tvAmount.getContext(),13), 0, Typeface.DEFAULT);
        // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the span, while text
        // typed right after the sign does not.
        spannableString.setSpan(itemSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvAmount.setText(spannableString);
        ((TextView) helper.getView(R.id.tv_point)).setText(item.getPoint() + "金币");

        TextView tvTag = helper.getView(R.id.tv_tag);
        // The tag is hidden when its text is empty or null, or when signStatus is 1. Otherwise it
        // is shown with that text.
        if (TextUtils.isEmpty(item.getTag()) || item.getSignStatus() == 1) {
            tvTag.setVisibility(View.GONE);

        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.getTag());
        }

        // The row's selected state mirrors the item's flag on every bind, so a recycled row never
        // keeps a stale selection.
        helper.getView(R.id.item_reward).setSelected(item.isSelected());
    }
}
