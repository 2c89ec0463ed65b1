/*
 * Binds SignInfo rows, either in mine_sign_item through newInstance or in any layout given to the
 * constructor. Each row takes its icon resource and selected flag on the icon view and its day
 * text on the label.
 */
package com.obraren.callshow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.SignInfo;

import java.util.List;

import unnamed.SignListener;

public class SignAdapterToMineFra extends BaseQuickAdapter<SignInfo, BaseViewHolder> {

    public SignAdapterToMineFra(int layoutResId, @Nullable List<SignInfo> data) {
        super(layoutResId, data);
    }

    public static SignAdapterToMineFra newInstance(List<SignInfo> data) {
        return new SignAdapterToMineFra(R.layout.mine_sign_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignInfo item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        TextView tvDay = helper.getView(R.id.tv_day);

        // The icon resource comes from the item, and its selected flag is applied to the same view
        // on every bind, so recycled rows never keep another day's state.
        icon.setImageResource(item.getIconRes());
        icon.setSelected(item.isSelect());
        tvDay.setText(item.getDay());
    }

    public void setOnEmptyListener(SignListener listener){

    }
}
