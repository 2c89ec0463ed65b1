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
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            float scale = Math.max(width / (float) videoWidth, height / (float) videoHeight);
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }
}
