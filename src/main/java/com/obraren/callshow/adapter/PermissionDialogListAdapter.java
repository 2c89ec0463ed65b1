package com.obraren.callshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.AppInitializer;
import unnamed.NavigationBarUtils;

/**
 * One row per denied permission: its icon and its name.
 */
public class PermissionDialogListAdapter extends RecyclerView.Adapter<PermissionDialogListAdapter.Holder> {

    private final Context context;
    private final List<String> names;

    public PermissionDialogListAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int padding = NavigationBarUtils.dp2px(context, 8);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.parseColor("#333333"));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String name = names.get(position);
        holder.row.setText(name);
        holder.row.setCompoundDrawablesWithIntrinsicBounds(AppInitializer.getPermissionIconRes(name), 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView row;

        Holder(TextView row) {
            super(row);
            this.row = row;
        }
    }
}
