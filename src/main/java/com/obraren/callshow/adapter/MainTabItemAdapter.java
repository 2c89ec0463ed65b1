/*
 * Draws each category tab as an icon and a name. A row counts as selected when its position, minus
 * any headers, equals selectedPosition; that chooses both the icon URL and the text color.
 * Subclasses change how icons load and the highlight color through loadIcon and selectedColor.
 */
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

    /**
     * Counts data rows only, not headers; starts on the first tab.
     */
    private int selectedPosition = 0;

    public MainTabItemAdapter(List<MainTab> data) {
        this(R.layout.main_tab_item, data);
    }

    protected MainTabItemAdapter(int layoutResId, List<MainTab> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // All rows are redrawn so that both the old and the new selection change.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MainTab item) {
        // Header rows are subtracted so that header count does not shift the match. With one
        // header, adapter position 3 matches selectedPosition 2.
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        ImageView icon = helper.getView(R.id.iv_icon);
        loadIcon(icon, selected ? item.getSelecteIcon() : item.getUnselecteIcon());
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getTabName());
        // Unselected names are always #666666; only the selected color comes from selectedColor.
        name.setTextColor(Color.parseColor(selected ? selectedColor() : "#666666"));
    }

    /** The server's icon url. */
    protected void loadIcon(ImageView icon, String iconUrl) {
        // A null or empty URL skips loading, so the view keeps whatever image it had.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(icon).load(iconUrl).into(icon);
        }
    }

    protected String selectedColor() {
        return "#F7800E";
    }
}
