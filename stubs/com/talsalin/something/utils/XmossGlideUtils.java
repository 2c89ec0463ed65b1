// Stand-in for the Xmoss SDK's image helper (a Kotlin object there, hence INSTANCE): loads images with
// Glide, rounded corners from glide-transformations.
package com.talsalin.something.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class XmossGlideUtils {

    public static final XmossGlideUtils INSTANCE = new XmossGlideUtils();

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCustRoundCircleImage(Context context, String url, ImageView imageView, int placeholder,
            int radius, int margin, RoundedCornersTransformation.CornerType cornerType) {
        loadCustRoundCircleImage(context, url, imageView, placeholder, placeholder, radius, margin, cornerType);
    }

    public static void loadCustRoundCircleImage(Context context, String url, ImageView imageView, int placeholder,
            int error, int radius, int margin, RoundedCornersTransformation.CornerType cornerType) {
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new RoundedCornersTransformation(radius, margin, cornerType)).into(imageView);
    }
}
