/*
 * Reuses VideoRecordFinishActivity's looping player screen with its own button label and click
 * handling. The click stores the path in VideoWallpaperService. If the wallpaper is already
 * running, it is restarted at once; otherwise the system live-wallpaper setting opens with request
 * 1000, and success is judged on return by whether the wallpaper is running.
 */
package com.obraren.callshow.activity.trial;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obraren.callshow.activity.VideoRecordFinishActivity;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

import unnamed.LiveWallpaperUtils;
import unnamed.VoiceUtil;

/**
 * Plays a local video as VideoRecordFinishActivity does; "设为壁纸" makes it the video live wallpaper
 * (through the system's live-wallpaper screen when the app's wallpaper is not running yet).
 */
public class SetCustomWallpaperActivity extends VideoRecordFinishActivity {
    /**
     * Matched in onActivityResult to spot the return from the live-wallpaper setting.
     */
    private static final int REQUEST_WALLPAPER = 1000;

    public static void startForResult(Activity activity, String path, int requestCode) {
        // Same "video_path" extra as the base class, so the base onCreate finds the path.
        activity.startActivityForResult(new Intent(activity, SetCustomWallpaperActivity.class).putExtra("video_path", path), requestCode);
    }

    @Override
    protected String buttonText() {
        return "设为壁纸";
    }

    @Override
    protected void onButtonClick(String path) {
        // The path is stored before either branch, so the service gets it whichever way the
        // wallpaper starts.
        VideoWallpaperService.setVideoPath(this, path);
        if (VoiceUtil.isWallpaperRunning(this)) {
            VideoWallpaperService.startWallpaper(this);
            done(true);
            return;
        }
        LiveWallpaperUtils.startLiveWallpaperSetting(this, REQUEST_WALLPAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WALLPAPER) {
            // resultCode is ignored; success means only that the wallpaper is running once the
            // setting screen returns.
            done(VoiceUtil.isWallpaperRunning(this));
        }
    }

    private void done(boolean success) {
        Toast.makeText(this, success ? "壁纸设置成功" : "壁纸设置失败，请重试", Toast.LENGTH_SHORT).show();
        // On failure only the toast shows and the screen stays open for another try. On success
        // the launch path is returned as "video_path" and the screen closes.
        if (success) {
            setResult(RESULT_OK, new Intent().putExtra("video_path", getIntent().getStringExtra("video_path")));
            finish();
        }
    }
}
