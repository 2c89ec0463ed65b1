/*
 * setData copies the beans into the adapter's own list and redraws. Each bind resets its row to
 * off, so any rebind, for instance after setData, clears toggled states. getTagKey gives one tag
 * id whatever id it is passed, so every row stores its flag under the same key on its own view.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.InCallMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-call menu grid. Each tap flips the item's on/off state, kept as a Boolean tag under
 * getTagKey and shown as the view's selected state, before the listener is told.
 */
public class InCallMenuAdapter extends RecyclerView.Adapter<InCallMenuAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(InCallMenuBean bean, View view);
    }

    private final Context context;
    /**
     * Owned by the adapter; setData replaces its contents rather than the list.
     */
    private final List<InCallMenuBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public InCallMenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InCallMenuBean> beans) {
        // Clearing first means repeated setData calls replace the items instead of adding to them.
        data.clear();
        data.addAll(beans);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The id argument is ignored; every item uses incall_menu_checked.
     */
    public int getTagKey(int id) {
        return R.id.incall_menu_checked;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_incall_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        InCallMenuBean bean = data.get(position);
        holder.icon.setImageResource(bean.iconRes);
        holder.name.setText(bean.name);
        // Set on every bind, so the click handler's unboxing cast always finds a Boolean rather
        // than null.
        holder.itemView.setTag(getTagKey(bean.getId()), false);
        holder.itemView.setSelected(false);
        holder.itemView.setOnClickListener(v -> {
            // The flip is saved and shown on v before the listener runs, so the listener reads the
            // new selected state. For example, a first tap turns false into true.
            boolean on = !(boolean) v.getTag(getTagKey(bean.getId()));
            v.setTag(getTagKey(bean.getId()), on);
            v.setSelected(on);
            if (listener != null) {
                listener.onItemClick(bean, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_incall_menu_icon);
            name = itemView.findViewById(R.id.tv_incall_menu_name);
        }
    }
}
