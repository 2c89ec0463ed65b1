/*
 * Binds a theme list in which types 1 to 6 and 8 all use the same item layout and the same
 * ThemeItemBinder call. The type therefore only decides whether a row is bound at all. Edit mode
 * and the activity are fixed at construction and passed to the binder for every row.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

import unnamed.ThemeItemBinder;

public class ThemeListAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    public boolean editMode;

    public Activity activity;

    public ThemeListAdapter(List<ThemeData> items, boolean editMode, Activity activity) {
        super(items);
        addItemType(1, R.layout.fragment_theme_list_item);
        addItemType(2, R.layout.fragment_theme_list_item);
        addItemType(3, R.layout.fragment_theme_list_item);
        addItemType(4, R.layout.fragment_theme_list_item);
        addItemType(5, R.layout.fragment_theme_list_item);
        addItemType(6, R.layout.fragment_theme_list_item);
        addItemType(8, R.layout.fragment_theme_list_item);
        this.editMode = editMode;
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, ThemeData item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                ThemeItemBinder.bind(helper, item, editMode, activity);
                break;
            // Type 7 and any other unregistered type land here, and the row is left unbound.
            default:
        }
    }

    private void placeholderBind(BaseViewHolder holder, ThemeData data) {
    }


}
