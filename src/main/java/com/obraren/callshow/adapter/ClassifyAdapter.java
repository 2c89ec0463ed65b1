/*
 * Shows MainTab entries as named category tiles, each given a background picked by its adapter
 * position from a fixed table of ten images.
 */
package com.obraren.callshow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;

import java.util.List;

public class ClassifyAdapter extends BaseQuickAdapter<MainTab, BaseViewHolder> {


    public static ClassifyAdapter create(List<MainTab> list){
        return new ClassifyAdapter(R.layout.classify_item, list);
    }

    public ClassifyAdapter(int layoutResId, @Nullable List<MainTab> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MainTab item) {
        TextView tvName = helper.getView(R.id.tv_name);

        ImageView img = helper.getView(R.id.tv_img);

        tvName.setText(item.getTabName());
        // The position indexes backgroundResIds directly, so the list must hold at most ten tabs;
        // for example the fourth tab, at position 3, gets bg_classify_item_4.
        img.setBackgroundResource(backgroundResIds[helper.getAdapterPosition()]);
    }

    /**
     * Order here is the on-screen order of the tile backgrounds, and adding tabs beyond ten needs
     * matching entries here.
     */
    public int[] backgroundResIds = {
            R.mipmap.bg_classify_item_1,
            R.mipmap.bg_classify_item_2,
            R.mipmap.bg_classify_item_3,
            R.mipmap.bg_classify_item_4,
            R.mipmap.bg_classify_item_5,
            R.mipmap.bg_classify_item_6,
            R.mipmap.bg_classify_item_7,
            R.mipmap.bg_classify_item_8,
            R.mipmap.bg_classify_item_9,
            R.mipmap.bg_classify_item_10,
    };
}
