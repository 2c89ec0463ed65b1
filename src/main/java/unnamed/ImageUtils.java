/*
 * Loads a url into an ImageView through Glide with a placeholder and an error resource, cropping
 * to the centre and rounding the corners only when the radius is positive.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Cover images with rounded corners (radius in px; 0 gives square corners).
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView view, int radius, int margin,
                                 int placeholderRes, int errorRes) {
        RequestOptions options = new RequestOptions().placeholder(placeholderRes).error(errorRes);
        if (radius > 0) {
            // Center-crop runs before the rounding, so the corners are cut from the already filled
            // frame.
            options = options.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

}
