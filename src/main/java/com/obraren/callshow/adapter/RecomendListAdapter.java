/*
 * Binds each ThemeData to the row layout passed to the constructor. It loads the item's image URL
 * into the theme list image view through the singleton CacheManager's image loader, with that
 * view's own context.
 */
package com.obraren.callshow.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

import unnamed.CacheManager;
import unnamed.ImageLoader;

public class RecomendListAdapter extends BaseQuickAdapter<ThemeData, BaseViewHolder> {

    public RecomendListAdapter(int layoutResId, @Nullable List<ThemeData> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ThemeData item) {
        // Whatever layout is supplied must contain theme_list_item_image, or this lookup finds no
        // view to load into.
        ImageView imageView = helper.getView(R.id.theme_list_item_image);
        ImageLoader cache = CacheManager.getInstance().getImageLoader();
        cache.loadImage(imageView, item.getImageUrl(), imageView.getContext());
    }
}
