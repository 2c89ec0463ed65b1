package com.obraren.callshow.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;

import java.util.List;

/**
 * The home tab's category strip: each category's icon (from the server) and name; the chosen one
 * has its selected icon and highlighted text.
 */
public class MainTabItemAdapter extends BaseQuickAdapter<MainTab, BaseViewHolder> {

    private int selectedPosition = 0;

    public MainTabItemAdapter(List<MainTab> data) {
        super(R.layout.main_tab_item, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MainTab item) {
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        ImageView icon = helper.getView(R.id.iv_icon);
        String iconUrl = selected ? item.getSelecteIcon() : item.getUnselecteIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(icon).load(iconUrl).into(icon);
        }
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getTabName());
        name.setTextColor(Color.parseColor(selected ? "#F7800E" : "#666666"));
    }
}
