package com.obraren.callshow.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;

import java.util.List;

/**
 * 审核版首页顶部分类：图标（mipmap id的字符串形式）加名称，选中项用选中图标和高亮文字
 */
public class MainTabItemAdapterTrial extends BaseQuickAdapter<MainTab, BaseViewHolder> {

    private int selectedPosition = 0;

    public MainTabItemAdapterTrial(List<MainTab> data) {
        super(R.layout.main_tab_item_trial, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MainTab item) {
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        ImageView icon = helper.getView(R.id.iv_icon);
        icon.setImageResource(Integer.parseInt(selected ? item.getSelecteIcon() : item.getUnselecteIcon()));
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getTabName());
        name.setTextColor(Color.parseColor(selected ? "#29D162" : "#666666"));
    }
}
