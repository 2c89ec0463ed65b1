package com.obraren.callshow.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A texture for the call video that fills its box with the video's aspect ratio kept (cropping the
 * overflow).
 */
public class CallTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public CallTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fillSize(videoWidth, videoHeight, getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        setMeasuredDimension(size[0], size[1]);
    }

    /** The box grown to the video's aspect ratio so that the video fills it (the overflow cropped). */
    static int[] fillSize(int videoWidth, int videoHeight, int width, int height) {
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // The larger scale covers both sides. Video 720x1280 in a 1080x1920 box: max(1.5, 1.5)
            // gives 1080x1920. In a 1080x2340 box: max(1.5, 1.828) = 1.828, giving 1316x2340 with
            // the extra width cropped.
            float scale = Math.max(width / (float) videoWidth, height / (float) videoHeight);
            return new int[]{Math.round(videoWidth * scale), Math.round(videoHeight * scale)};
        }
        // A zero size, whether an unknown video or an unmeasured box, leaves the box unchanged.
        return new int[]{width, height};
    }
}
