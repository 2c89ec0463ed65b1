/*
 * Lists ContactInfo rows in one of two layouts. In select mode a tap toggles each contact's flag;
 * in modify mode a button opens another screen and closes the current one. create stores the mode
 * and the hosting activity in static fields before building the adapter, and convert reads that
 * static mode for every row. As a result, the most recent create call decides how all adapters of
 * this type bind. Row taps in both modes reach the listener set through setListener, along with
 * the row's adapter position.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.ContactInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;

public class ContactAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder> {

    /**
     * Values accepted by create; any value other than MODE_MODIFY falls through to the select
     * layout and binding.
     */
    public interface ContactMode{
        int MODE_SELECT = 0;
        int MODE_MODIFY = 1;
    }

    /**
     * Static, so it is shared by every instance and overwritten on each create call.
     */
    public static int mode;
    /**
     * Held weakly so the adapter does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    public static WeakReference<Activity> activityRef;

    public OnContactClickListener listener;

    public interface OnContactClickListener{
        void onItemClick(int position, ContactInfo contactInfo);
    }

    /**
     * Sets the static mode and activity before constructing, since convert and the modify button
     * depend on both, and picks the item layout that matches the mode.
     */
    public static ContactAdapter create(List<ContactInfo> list, int mode, Activity activity){
        ContactAdapter.activityRef = new WeakReference<>(activity);
        ContactAdapter.mode = mode;
        if(mode == ContactMode.MODE_MODIFY){
            return new ContactAdapter(R.layout.contact_modify_item, list);
        }
        return new ContactAdapter(R.layout.contact_select_item, list);
    }

    public ContactAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final ContactInfo item) {

        if(mode == ContactMode.MODE_MODIFY){
            bindModifyItem(helper, item);
        }else{
            bindSelectItem(helper, item);
        }
    }

    private void bindModifyItem(BaseViewHolder helper, final ContactInfo item){
        TextView tvname = helper.getView(R.id.tv_name);
        TextView tvPhone = helper.getView(R.id.tv_phone_number);
        TextView tvState = helper.getView(R.id.tv_state);
        final TextView btnModify = helper.getView(R.id.btn_modify);

        tvname.setText(item.getName());
        tvPhone.setText(item.getPhoneNum());

        // A state of 1 means a theme is set and its name is shown; any other state shows the
        // not-set string.
        String state = item.getState() == 1 ? item.getTheme() : mContext.getString(R.string.contact_theme_no_set);
        tvState.setText(state);
        // The same state picks the button label, and that label text is also what the click
        // handler sends to the tracker.
        btnModify.setText(item.getState() == 1 ? "修改" : "设置");
        btnModify.setOnClickListener(view -> {
            AnalyticsTracker.trackClick("我的主题", btnModify.getText().toString(), "联系人");
            // After launching, the activity stored by create is finished if it is still reachable.
            ActivityLauncher.launch(7, mContext);
            if(activityRef.get() != null){
                activityRef.get().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Whole-row taps only report to the listener; the modify button has its own handler above.
        helper.itemView.setOnClickListener(view -> {
            if(listener != null){
                listener.onItemClick(helper.getAdapterPosition(), item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void bindSelectItem(final BaseViewHolder helper, final ContactInfo item){

        // selectedColor marks selected rows, while grayColor and grayColor2 colour the unselected
        // name and secondary text.
        final int grayColor = Color.parseColor("#333333");
        final int grayColor2 = Color.parseColor("#717070");
        final int selectedColor = Color.parseColor("#B845F4");

        TextView tvname = helper.getView(R.id.tv_name);
        TextView tvPhone = helper.getView(R.id.tv_phone_number);
        TextView tvState = helper.getView(R.id.tv_state);
        ImageView ivSelect = helper.getView(R.id.iv_select);

        String state = item.getState() == 1 ? item.getTheme() : mContext.getString(R.string.contact_theme_no_set);
        tvname.setText(item.getName());
        tvPhone.setText(item.getPhoneNum());
        tvState.setText(state);
        ivSelect.setSelected(item.isSelect());

        tvname.setTextColor(item.isSelect() ? selectedColor : grayColor);
        tvPhone.setTextColor(item.isSelect() ? selectedColor : grayColor2);
        tvState.setTextColor(item.isSelect() ? selectedColor : grayColor2);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Each tap flips only this contact, so in select mode several contacts can be
                // selected at once.
                boolean select = item.isSelect();
                item.setSelect(!select);

                // The listener runs after the flip and sees the new isSelect value; the refresh
                // that follows redraws the colours and the check icon.
                if(listener != null){
                    listener.onItemClick(helper.getAdapterPosition(), item);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(OnContactClickListener listener) {
        this.listener = listener;
    }
}
