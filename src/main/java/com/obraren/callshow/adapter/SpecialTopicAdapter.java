/*
 * Binds topic categories to view_specialtopic_item, loading each item's background topic URL
 * through the shared image loader. The placeholder drawable is picked by adapter position and also
 * used as the error image, so a failed load looks the same as a pending one.
 */
package com.obraren.callshow.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.ThemeClassificationData;

import unnamed.CacheManager;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.PlaceholderUtils;

/**
 * 专题分类列表
 */
public class SpecialTopicAdapter extends BaseQuickAdapter<ThemeClassificationData, BaseViewHolder> {

    public SpecialTopicAdapter() {
        super( R.layout.view_specialtopic_item);
    }


    @Override
    public void convert(BaseViewHolder helper, ThemeClassificationData item) {
        // Adapter position, not the item, picks the placeholder, so a topic can get a different
        // placeholder after the list shifts.
        int position = helper.getAdapterPosition();
        ImageView imageView = helper.getView(R.id.view_specialtopic_item_image);

        Drawable drawable = PlaceholderUtils.getPlaceholder(position);
        ImageOptions options = new ImageOptions.ImageOptionsBuilder()
                .placeholder(drawable)
                .error(drawable)
                .url(item.getBgTopicUrl()).build();

        ImageLoader cache = CacheManager.getInstance().getImageLoader();
        cache.loadImage(imageView, options, imageView.getContext());
    }
}
