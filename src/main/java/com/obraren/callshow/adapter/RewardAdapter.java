/*
 * Renders RewardData.RewardInfo options in reward_item: the amount with a yuan suffix, the points
 * with a coin suffix, an optional tag, and the item's own selected flag on the row.
 */
package com.obraren.callshow.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.RewardData;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<RewardData.RewardInfo, BaseViewHolder> {

    public RewardAdapter(@Nullable List<RewardData.RewardInfo> data) {
        super(R.layout.reward_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardData.RewardInfo item) {

        ((TextView) helper.getView(R.id.tv_amount)).setText(item.getAmount() + "元");
        ((TextView) helper.getView(R.id.tv_point)).setText(item.getPoint() + " 金币");
        TextView tvTag = helper.getView(R.id.tv_tag);
        // The tag is hidden when its text is empty or null, or when signStatus is 1 even if text
        // exists. Otherwise it is shown with that text.
        if (TextUtils.isEmpty(item.getTag()) || item.getSignStatus() == 1) {
            tvTag.setVisibility(View.GONE);

        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(item.getTag());
        }

        // Selection lives in each RewardInfo, so changing the picked reward means updating those
        // flags and rebinding.
        helper.getView(R.id.item_reward).setSelected(item.isSelected());
    }
}
