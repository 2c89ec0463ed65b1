/*
 * Trial tab strip that keeps MainTabItemAdapter's selection logic but uses its own layout, local
 * resource icons and a green highlight.
 */
package com.obraren.callshow.adapter;

import android.widget.ImageView;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;

import java.util.List;

/**
 * 审核版首页顶部分类：图标（mipmap id的字符串形式）加名称，选中项用选中图标和高亮文字
 */
public class MainTabItemAdapterTrial extends MainTabItemAdapter {

    public MainTabItemAdapterTrial(List<MainTab> data) {
        super(R.layout.main_tab_item_trial, data);
    }

    @Override
    protected void loadIcon(ImageView icon, String iconId) {
        // The string is parsed as a resource id; a value that is not a number throws
        // NumberFormatException.
        icon.setImageResource(Integer.parseInt(iconId));
    }

    @Override
    protected String selectedColor() {
        return "#29D162";
    }
}
