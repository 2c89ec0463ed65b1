package com.obraren.callshow.call;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The call show of an incoming call: the theme's video (type 0, looped) or image (type 1) full
 * screen, the number over it, and reject and accept buttons.
 */
public class CallView extends FrameLayout {

    public interface CallActionListener {
        void onAccept();

        void onReject();
    }

    private final VideoView videoView;
    private final ImageView imageView;
    private final TextView numberView;
    private CallActionListener listener;
    private int type;

    public CallView(Context context) {
        this(context, null);
    }

    public CallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(28);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        numberParams.topMargin = 160;
        addView(numberView, numberParams);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "拒绝", Color.rgb(0xE5, 0x39, 0x35), false));
        buttons.addView(button(context, "接听", Color.rgb(0x43, 0xA0, 0x47), true));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        buttonParams.bottomMargin = 120;
        addView(buttons, buttonParams);
    }

    private Button button(Context context, String text, int color, boolean accept) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (accept) {
                listener.onAccept();
            } else {
                listener.onReject();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = params.rightMargin = 60;
        button.setLayoutParams(params);
        return button;
    }

    public void setOnUserActionListener(CallActionListener listener) {
        this.listener = listener;
    }

    public void setPhoneNumber(String number) {
        numberView.setText(number);
    }

    /** 0 video, 1 image. */
    public void setType(int type) {
        this.type = type;
    }

    public void setVideoSource(String path) {
        if (type == 0) {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            videoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
