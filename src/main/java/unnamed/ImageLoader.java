/*
 * Turns ImageOptions into a Glide request. The placeholder and error image each prefer a drawable
 * over a resource id. The size override and centre crop apply only when set. Cross-fade goes on
 * the request builder before the image is loaded into the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {

    public void loadImage(ImageView view, String url, Context context) {
        // A URL-only shortcut in which every other option keeps the builder's defaults.
        loadImage(view, new ImageOptions.ImageOptionsBuilder().url(url).build(), context);
    }

    public void loadImage(ImageView view, ImageOptions options, Context context) {
        RequestOptions request = new RequestOptions();
        if (options.placeholder != null) {
            request = request.placeholder(options.placeholder);
        } else if (options.placeholderRes != 0) {
            request = request.placeholder(options.placeholderRes);
        }
        if (options.error != null) {
            request = request.error(options.error);
        } else if (options.errorRes != 0) {
            request = request.error(options.errorRes);
        }
        // Both sides must be positive; width 200 with height 0 skips the override, so Glide sizes
        // the image to the view.
        if (options.width > 0 && options.height > 0) {
            request = request.override(options.width, options.height);
        }
        if (options.centerCrop) {
            request = request.centerCrop();
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(context).load(options.source).apply(request);
        // A transition belongs to the request builder, not to RequestOptions, so it is added here
        // after apply.
        if (options.crossFade) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        builder.into(view);
    }
}
