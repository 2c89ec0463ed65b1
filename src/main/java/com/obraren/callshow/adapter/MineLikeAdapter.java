package com.obraren.callshow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked themes as a grid of covers; a tap opens the theme in ThemeDetailsActivity over the
 * list of liked themes ("mine_like").
 */
public class MineLikeAdapter extends RecyclerView.Adapter<MineLikeAdapter.ViewHolder> {

    public Activity activity;
    public List<ThemeData> data = new ArrayList<>();

    public MineLikeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<ThemeData> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_theme_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThemeData theme = data.get(position);
        Glide.with(holder.image).load(theme.getImageUrl()).into(holder.image);
        holder.itemView.setOnClickListener(v -> ThemeDetailsActivity.start(activity,
                new VideoActivityData("mine_like", "我喜欢的"), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_list_item_image);
        }
    }
}
