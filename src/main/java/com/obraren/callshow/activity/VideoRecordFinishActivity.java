/*
 * Builds its layout in code: a full-screen VideoView loops the path from the "video_path" extra,
 * with one button centred at the bottom. Subclasses change the button through buttonText and
 * onButtonClick. The base version hands the same path back and finishes.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the chosen video, looping, above one button; "使用" answers with it (extra "video_path").
 */
public class VideoRecordFinishActivity extends AppCompatActivity {

    /**
     * The caller picks the request code and reads "video_path" from the result.
     */
    public static void startForResult(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoRecordFinishActivity.class).putExtra("video_path", path), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("video_path");
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button button = new Button(this);
        // buttonText is an override point called during onCreate, so an override can only use
        // state that exists by then.
        button.setText(buttonText());
        button.setOnClickListener(v -> onButtonClick(path));
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Looping is set in the prepared callback because the MediaPlayer is only handed over
        // there.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(path);
        // Calling start before the video is prepared is allowed; VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }

    protected String buttonText() {
        return "使用";
    }

    protected void onButtonClick(String path) {
        setResult(RESULT_OK, new Intent().putExtra("video_path", path));
        finish();
    }
}
