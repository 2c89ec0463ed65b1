package com.obraren.callshow.activity.trial;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obraren.wallpapersdk.service.VideoWallpaperService;

import unnamed.VoiceUtil;

/**
 * Plays a local video; "设为壁纸" makes it the video live wallpaper (through the system's
 * live-wallpaper screen when the app's wallpaper is not running yet).
 */
public class SetCustomWallpaperActivity extends AppCompatActivity {
    private static final int REQUEST_WALLPAPER = 1000;

    public static void startForResult(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SetCustomWallpaperActivity.class).putExtra("video_path", path), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("video_path");
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button set = new Button(this);
        set.setText("设为壁纸");
        set.setOnClickListener(v -> setWallpaper(path));
        root.addView(set, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(path);
        videoView.start();
    }

    private void setWallpaper(String path) {
        VideoWallpaperService.setVideoPath(this, path);
        if (VoiceUtil.isWallpaperRunning(this)) {
            VideoWallpaperService.startWallpaper(this);
            done(true);
            return;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, VideoWallpaperService.class));
        startActivityForResult(intent, REQUEST_WALLPAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WALLPAPER) {
            done(VoiceUtil.isWallpaperRunning(this));
        }
    }

    private void done(boolean success) {
        Toast.makeText(this, success ? "壁纸设置成功" : "壁纸设置失败，请重试", Toast.LENGTH_SHORT).show();
        if (success) {
            setResult(RESULT_OK, new Intent().putExtra("video_path", getIntent().getStringExtra("video_path")));
            finish();
        }
    }
}
