package unnamed;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

/**
 * Binds a theme grid cell: the cover (the video's first frame when it has none) and the heart with
 * the like count, whose taps go to the adapter's child-click listener.
 */
public class ThemeItemBinder {

    public static void bind(BaseViewHolder helper, ThemeData item, boolean editMode, Activity activity) {
        ImageView image = helper.getView(R.id.theme_list_item_image);
        // A null or empty cover falls back to the video url, which Glide loads as a frame of the
        // video.
        String cover = item.getCoverUrl() == null || item.getCoverUrl().isEmpty() ? item.getVideoUrl() : item.getCoverUrl();
        // Glide rejects a destroyed activity, so the load is skipped then and the cell keeps
        // whatever image it had.
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(cover).placeholder(PlaceholderUtils.getPlaceholder(helper.getAdapterPosition())).centerCrop().into(image);
        }
        TextView like = helper.getView(R.id.theme_list_item_like);
        like.setText(item.getLikeCountText());
        // The heart is picked from isLike on every bind, so a recycled cell does not keep another
        // theme's heart.
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(item.isLike() ? R.mipmap.ic_video_like_sel : R.mipmap.ic_video_like_nor, 0, 0, 0);
        helper.a(R.id.theme_list_item_like);
    }
}
