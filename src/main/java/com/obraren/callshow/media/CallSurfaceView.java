package com.obraren.callshow.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A surface for the call video that fills its box with the video's aspect ratio kept (cropping the
 * overflow).
 */
public class CallSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public CallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Posted so the layout request runs on the UI thread, whichever thread sets the size.
        post(this::requestLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the video size is known, the box is measured as it is.
        int[] size = CallTextureView.fillSize(videoWidth, videoHeight, getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        setMeasuredDimension(size[0], size[1]);
    }
}
