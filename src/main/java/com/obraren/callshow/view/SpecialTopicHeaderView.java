/*
 * Shows a header for one theme classification: a cover image loaded from the data's URL, with the
 * data's name beside it. init looks up the two child views, and bindData then fills them, so
 * bindData depends on init having run and needs non-null data.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseView;
import com.obraren.callshow.bean.ThemeClassificationData;

import unnamed.CacheManager;
import unnamed.ImageOptions;
import unnamed.PlaceholderUtils;

public class SpecialTopicHeaderView extends BaseView {

    public ImageView imageView;
    public TextView typeView;

    public SpecialTopicHeaderView(Context context) {
        super(context);
    }

    public SpecialTopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindData(ThemeClassificationData data) {
        // The same default drawable is shown while the image loads and is kept if loading fails.
        Drawable drawable = PlaceholderUtils.getDefaultDrawable();
        ImageOptions options = new ImageOptions.ImageOptionsBuilder().placeholder(drawable)
                .error(drawable)
                .url(data.getImageUrl())
                .build();
        // Loading goes through the shared image loader held by CacheManager, using the image
        // view's own context.
        CacheManager.getInstance().getImageLoader().loadImage(imageView, options, imageView.getContext());

        typeView.setText(data.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_specialtopicheaderview;
    }

    @Override
    public void init() {
        // 0xFFFFFFFF is opaque white; it is set in code, so any background from XML is replaced.
        setBackgroundColor(0xFFFFFFFF);
        imageView = findViewById(R.id.specialtopicheaderview_image);
        typeView = findViewById(R.id.specialtopicheaderview_type);
    }
}
