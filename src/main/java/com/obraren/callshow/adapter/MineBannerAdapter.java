package com.obraren.callshow.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.BannerData;

import java.util.List;

/**
 * The mine page's service grid: one entry per banner, its picture, title and label; entries
 * without a picture (the fix tool) show the tool icon.
 */
public class MineBannerAdapter extends BaseQuickAdapter<BannerData.BannerInfo, BaseViewHolder> {

    public MineBannerAdapter(@Nullable List<BannerData.BannerInfo> data) {
        super(R.layout.item_mine_service, data);
    }

    public static MineBannerAdapter create(List<BannerData.BannerInfo> data) {
        return new MineBannerAdapter(data);
    }

    @Override
    public void convert(BaseViewHolder helper, BannerData.BannerInfo item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        List<String> pics = item.getPicUrlList();
        if (pics == null || pics.isEmpty()) {
            icon.setImageResource(R.mipmap.ic_mine_fix_tool);
        } else {
            Glide.with(icon).load(pics.get(0)).into(icon);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        TextView tag = helper.getView(R.id.tv_tag);
        tag.setVisibility(TextUtils.isEmpty(item.labelText) ? View.GONE : View.VISIBLE);
        tag.setText(item.labelText);
    }
}
