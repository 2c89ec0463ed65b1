/*
 * Shows a list of ThemeData rows with a single item layout, handing every row to ThemeItemBinder
 * together with the activity given at construction.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

import unnamed.ThemeItemBinder;

public class SpecialTopicDetailsAdapter extends BaseQuickAdapter<ThemeData, BaseViewHolder> {

    public Activity activity;


    public SpecialTopicDetailsAdapter(@Nullable List<ThemeData> data, Activity activity) {
        super(R.layout.fragment_theme_list_item, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, ThemeData item) {
        // Edit mode is passed as a literal false, so rows here never bind in edit mode, unlike
        // ThemeListAdapter where it is set per instance.
        ThemeItemBinder.bind(helper, item, false, activity);
    }
}
