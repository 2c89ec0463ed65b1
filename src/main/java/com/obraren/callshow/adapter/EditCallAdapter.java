/*
 * RecyclerView adapter over EditCallBean items that keeps a single selected item, tracked both in
 * selectedPosition and in each bean's select flag. A tap goes from the view holder, which
 * remembers the bean it last bound, to handleSelection. handleSelection informs the listener and
 * then moves the selection with selectPosition, which refreshes only the old and new rows. Items
 * start empty and are filled through updateItems.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.bean.EditCallBean;

import java.util.ArrayList;
import java.util.List;

public class EditCallAdapter extends RecyclerView.Adapter<EditCallAdapter.EditCallViewHolder> {
    public Context context;
    public List<EditCallBean> items;
    /**
     * -1 means nothing is selected; otherwise it matches the item whose select flag is set.
     */
    public int selectedPosition = -1;

    public interface OnEditCallSelectListener{
        void onItemClick(EditCallBean bean);
    }

    public EditCallAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Out-of-range positions, including -1, are ignored, and choosing the current position does
     * nothing. Otherwise the old item is cleared and redrawn before the new one is flagged; for
     * example, with 2 selected, selectPosition(4) clears item 2, flags item 4 and redraws both
     * rows.
     */
    public void selectPosition(int position){
        if (position >=0 && position <items.size()){
            if (selectedPosition != position){
                if (selectedPosition >= 0 && selectedPosition < items.size()) {
                    items.get(selectedPosition).setSelect(false);
                    notifyItemChanged(selectedPosition);
                }
            }else{
                return;
            }
            selectedPosition = position;
            items.get(selectedPosition).setSelect(true);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
         return items.size();
    }

    @Override
    @NonNull
    public EditCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new EditCallViewHolder(inflater.inflate(R.layout.item_edit_call,parent,false),this);
    }

    @Override
    public void onBindViewHolder(@NonNull EditCallViewHolder holder, int position) {
        EditCallBean bean = items.get(position);
        holder.bind(bean);
    }

    public OnEditCallSelectListener listener;
    public void setListener(OnEditCallSelectListener listener){
        this.listener = listener;
    }

    private void handleSelection(EditCallBean bean){
        if(listener != null){
            listener.onItemClick(bean);
        }
        // indexOf matches by equals; a bean not in the list yields -1, which selectPosition
        // ignores, even though the listener has already been called.
        selectPosition(items.indexOf(bean));
    }

    /**
     * 刷新item UI
     */
    public void updateItems(List<EditCallBean> list,boolean cleanData){
        // cleanData true replaces the list, while false appends the new entries after the existing
        // ones.
        if (cleanData){
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public static class EditCallViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView leftIcon;
        public ImageView rightIcon;
        /**
         * Set on every bind so that the click listener, created once in the constructor, acts on
         * the bean currently shown.
         */
        public EditCallBean bean;

        public EditCallViewHolder(@NonNull View itemView,EditCallAdapter adapter) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            leftIcon = itemView.findViewById(R.id.icon1);
            rightIcon = itemView.findViewById(R.id.icon2);
            // The listener is attached once per holder rather than per bind, and it reads bean
            // only at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    adapter.handleSelection(bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void bind(EditCallBean bean) {
            this.bean = bean;

            // Type 1 is a text option whose chip colours follow isSelect; when selected, the
            // application's isStoreCheckHide flag chooses between two selected styles.
            if (bean.getType() == 1) {
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);

                titleView.setText(bean.getTitle());

                if(bean.isSelect()){
                    if(CallShowApplication.getCallShowApplication().isStoreCheckHide()){
                        titleView.setTextColor(Color.parseColor("#27E98A"));
                        titleView.setBackgroundResource(R.drawable.store_bg_edit_call_select);
                    }else{
                        titleView.setTextColor(Color.parseColor("#CE37DF"));
                        titleView.setBackgroundResource(R.drawable.bg_edit_call_select);
                    }
                }else{
                    titleView.setTextColor(Color.parseColor("#9E9E9E"));
                    titleView.setBackgroundResource(R.drawable.bg_edit_call_unselect);
                }
            } else {
                // Other types hide the text and show the bean's reject and accept images instead,
                // with no selected styling.
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);

                leftIcon.setImageResource(bean.getRejectRes());
                rightIcon.setImageResource(bean.getAcceptRes());
            }
        }
    }
}
