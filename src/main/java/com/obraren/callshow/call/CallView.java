/*
 * A full-screen incoming-call view. It stacks a VideoView and an ImageView, then the caller's
 * number, then a row of reject and accept buttons. The button images and the accept gesture are
 * read from the private "call_view" preferences when the view is built. Callers set a
 * CallActionListener, the number and the type, then pass a media path to setVideoSource, which
 * shows either the looping video or the decoded image. Playback stops when the view leaves its
 * window.
 */
package com.obraren.callshow.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obraren.callshow.R;

/**
 * The call show of an incoming call: the theme's video (type 0, looped) or image (type 1) full
 * screen, the number over it, and reject and accept buttons in the chosen button style, answered
 * in the chosen way (EditCustomCallViewActivity).
 */
public class CallView extends FrameLayout {
    /**
     * The index matches the stored answer_way value: 0 answers on a tap and 1 on a long press, and
     * 1 is the value button() checks for.
     */
    public static final String[] ANSWER_WAYS = {"点击接听", "长按接听"};
    /** accept and reject images of each button style */
    public static final int[][] BUTTON_STYLES = {
            {R.drawable.ic_call_accept_1, R.drawable.ic_call_reject_1},
            {R.drawable.ic_call_accept_2, R.drawable.ic_call_reject_2},
            {R.drawable.ic_call_accept_3, R.drawable.ic_call_reject_3}
    };

    /**
     * Both settings share the private "call_view" preferences file under the keys button_style and
     * answer_way.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("call_view", Context.MODE_PRIVATE);
    }

    /**
     * Defaults to 0, the first row of BUTTON_STYLES.
     */
    public static int getButtonStyle(Context context) {
        return prefs(context).getInt("button_style", 0);
    }

    /**
     * Stores the value as given. The constructor clamps values above the last style index with
     * Math.min.
     */
    public static void setButtonStyle(Context context, int style) {
        prefs(context).edit().putInt("button_style", style).apply();
    }

    /**
     * Defaults to 0, so the accept button answers on a tap unless 1 was saved.
     */
    public static int getAnswerWay(Context context) {
        return prefs(context).getInt("answer_way", 0);
    }

    public static void setAnswerWay(Context context, int way) {
        prefs(context).edit().putInt("answer_way", way).apply();
    }

    public interface CallActionListener {
        void onAccept();

        void onReject();
    }

    private final VideoView videoView;
    private final ImageView imageView;
    private final TextView numberView;
    private CallActionListener listener;
    /**
     * The type starts at 0, so a source passed before any setType call is played as video.
     */
    private int type;

    public CallView(Context context) {
        this(context, null);
    }

    /**
     * Children are added in stacking order: the video at the bottom, the image over it, then the
     * number and the buttons on top.
     */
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
        // The stored style is clamped to the last row. For example, a saved 5 gives min(5, 2) = 2,
        // the third style.
        int[] style = BUTTON_STYLES[Math.min(getButtonStyle(context), BUTTON_STYLES.length - 1)];
        // style[1] is the reject image and is added first, so it sits on the left; style[0] is the
        // accept image on the right.
        buttons.addView(button(context, style[1], false));
        buttons.addView(button(context, style[0], true));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        buttonParams.bottomMargin = 120;
        addView(buttons, buttonParams);
    }

    /**
     * The answer way is read when each button is built. Changing the preference therefore only
     * affects CallViews created afterwards.
     */
    private ImageView button(Context context, int imageRes, boolean accept) {
        ImageView button = new ImageView(context);
        button.setImageResource(imageRes);
        button.setContentDescription(accept ? "接听" : "拒绝");
        // In long-press mode the accept button gets only a long-click listener, so a plain tap on
        // it does nothing. The reject button always responds to a tap.
        if (accept && getAnswerWay(context) == 1) {
            button.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onAccept();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        } else {
            button.setOnClickListener(v -> {
                // Taps made before setOnUserActionListener has run are dropped.
                if (listener == null) {
                    return;
                }
                if (accept) {
                    listener.onAccept();
                } else {
                    listener.onReject();
                }
            });
        }
        // Width 0 with weight 1 splits the row evenly between the two buttons. The 60 margins are
        // raw pixels, not dp.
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

    /**
     * This reads type at call time, so setType must come first. Any value other than 0 takes the
     * image branch.
     */
    public void setVideoSource(String path) {
        if (type == 0) {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            // Looping is turned on once the player is prepared, so the video repeats for as long
            // as the call view is shown.
            videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            videoView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
            // ImageView empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping playback here releases the video player when the view is removed.
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
