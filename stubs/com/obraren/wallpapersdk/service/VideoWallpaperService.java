// Stand-in for the maker's video wallpaper SDK (com.obraren.wallpapersdk), which no registry serves:
// a small live wallpaper on the framework's WallpaperService that loops the video it was given.
package com.obraren.wallpapersdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class VideoWallpaperService extends WallpaperService {
    private static VideoEngine activeEngine;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE);
    }

    public static void setVideoPath(Context context, String path) {
        prefs(context).edit().putString("path", path).apply();
    }

    public static String getVideoPath(Context context) {
        return prefs(context).getString("path", null);
    }

    public static void setVoiceSilence(Context context, boolean silence) {
        prefs(context).edit().putBoolean("silence", silence).apply();
        if (activeEngine != null) {
            activeEngine.play();
        }
    }

    /** Plays the last given video on the running wallpaper. */
    public static void startWallpaper(Context context) {
        if (activeEngine != null) {
            activeEngine.play();
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            activeEngine = this;
            play();
        }

        void play() {
            release();
            String path = getVideoPath(VideoWallpaperService.this);
            if (path == null) {
                return;
            }
            try {
                player = new MediaPlayer();
                player.setSurface(getSurfaceHolder().getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                float volume = prefs(VideoWallpaperService.this).getBoolean("silence", false) ? 0f : 1f;
                player.setVolume(volume, volume);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            if (activeEngine == this) {
                activeEngine = null;
            }
            super.onSurfaceDestroyed(holder);
        }
    }
}
