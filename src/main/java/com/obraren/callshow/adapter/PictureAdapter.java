/*
 * Feeds a grid of picked image Uris, capped at eight cells, in which the last cell becomes an add
 * button while fewer than eight items exist. The Uri list is public and returned directly by
 * getPictureUris, so changes made through it show on the next refresh. New pictures are inserted
 * just ahead of the last element. Deletes remove by bound position and refresh everything. Add
 * taps go to the OnAddClickListener.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CacheManager;
import unnamed.ImageLoader;
import unnamed.ImageOptions;

public class PictureAdapter extends RecyclerView.Adapter{

    /**
     * item类型：图片类型
     */
    public static final int TYPE_PICTURE = 2;
    /**
     * item类型：添加类型
     */
    public static final int TYPE_ADD = 4;

    public Context context;
    /**
     * 保存的是Uri 类型的集合
     */
    public List<Uri> pictures = new LinkedList<>();
    public OnAddClickListener listener;

    /**
     * 最多显示的item数
     */
    private static final int MAX = 8;

    public PictureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {

        // The count is the list size clipped to MAX: 5 Uris give 5 items, 11 Uris give 8.
        int size;
        if(pictures.size() < MAX){
            size = pictures.size();
        }else{
            size = MAX;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position can be the add cell, and only while the count is below MAX. With
        // 3 items, positions 0 and 1 are pictures and 2 is TYPE_ADD; at 8 items every cell is a
        // picture.
        if(position == getItemCount() - 1){

            if(getItemCount() < MAX){
                return TYPE_ADD;
            }
        }

        return TYPE_PICTURE;
    }

    public List<Uri> getPictureUris(){
        return pictures;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof PictureViewHolder){
            // The picture is loaded through the shared CacheManager image loader, using the
            // application context rather than the adapter's context.
            ImageOptions options = new ImageOptions.ImageOptionsBuilder().setUri(pictures.get(position)).build();
            ImageLoader cache = CacheManager.getInstance().getImageLoader();
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            cache.loadImage(pictureViewHolder.pictureView,options,context.getApplicationContext());

            pictureViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    // Removes by the position captured at bind time, then rebinds every cell so
                    // later cells get handlers with their new positions.
                    pictures.remove(position);
                    notifyDataSetChanged();
                    AnalyticsTracker.trackClick("反馈","删除图片","");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{

            ((AddViewHolder)holder).addIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    if(listener != null){
                        listener.onAddClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than TYPE_ADD inflates a picture cell.
        if(viewType == TYPE_ADD){

            View view = LayoutInflater.from(context).inflate(R.layout.add_picture_item,parent,false);
            return new AddViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.picture_item,parent,false);
        return new PictureViewHolder(view);

    }

    /**
     * 添加图片入口，统一使用uri的形式
     */
    public void addPicture(Uri uri){

        // An empty list simply gets the Uri appended. Otherwise it goes at getItemCount()-1,
        // before the last counted element: with [a, b, c] it lands at index 2, giving [a, b, new,
        // c].
        if(pictures.isEmpty()){
            pictures.add(uri);
        }else{
            pictures.add(getItemCount()-1,uri);
        }
        // A full refresh is used because both the count and the position of the add cell change.
        notifyDataSetChanged();
    }

    public void addPictures(List<Uri> imgs){

        // Inserts the batch at the same index addPicture uses, ahead of the last counted item. The
        // new cells appear only after the next notify on this adapter.
        pictures.addAll(getItemCount()-1,imgs);
    }


    /**
     * One listener at a time; null turns the add tap into a tracking-only click.
     */
    public void setClickListener(OnAddClickListener listener){
        this.listener = listener;
    }


    /**
     * Holds only the add icon, which is the tap target for adding.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public ImageView addIconView;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);

            addIconView = itemView.findViewById(R.id.iv_add_pic);

        }
    }

    /**
     * Holds the thumbnail view and its delete button.
     */
    public static class PictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView pictureView;
        public ImageView deleteView;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);

            pictureView = itemView.findViewById(R.id.iv_pic);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Called when the add cell's icon is tapped.
     */
    public interface OnAddClickListener{
        void onAddClick();
    }
}
