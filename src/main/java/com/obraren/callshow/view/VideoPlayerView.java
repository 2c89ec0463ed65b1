/*
 * Wraps a VideoPlayer from PlayerFactory and renders it into a CallTextureView, whose surface is
 * handed to the player once it becomes available. load or setThemeAndPlay resets the player, sets
 * the data source and prepares asynchronously; preparation, or a setup that throws, then runs the
 * load-complete runnable. resume, pause and the pausedByUser lock control play state, while the
 * autoPlay flag decides whether the player is paused again after preparing. Rendering and
 * buffering events go to every registered PlayerStateListener along with the position passed to
 * load, and the volume follows VideoItemView's shared mute flag.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.media.CallTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.PlayerFactory;
import unnamed.LogUtil;
import unnamed.WidgetTipManager;
import unnamed.VideoUrlHelper;
import unnamed.VideoPlayer;

/**
 * 视频播放器View
 */
public class VideoPlayerView extends BaseConstraintLayout {

    public static final String TAG = VideoPlayerView.class.getSimpleName();
    public CallTextureView textureView;
    public ImageView coverView;
    public VideoPlayer player;
    public ThemeData theme;
    /**
     * Set true by pause and setPauseLocked and false by resume; when it is true at preparation,
     * pause is called.
     */
    public boolean autoPlay;
    /**
     * While set, resume and pause return immediately; only setPauseLocked and setPlaybackEnabled
     * change it.
     */
    public boolean pausedByUser;
    public OnVideoPreparedListener preparedListener;
    /**
     * Runs after preparation and when data-source setup throws; it holds one runnable at a time,
     * which either setter replaces.
     */
    public Runnable loadCompleteListener;
    /**
     * 播放器状态监听器
     */
    public List<PlayerStateListener> listeners = new ArrayList<>();
    /**
     * The position passed to load; every listener callback sends it so each page can ignore events
     * meant for another page. setThemeAndPlay leaves it unchanged.
     */
    public int position;
    public int videoPosition;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        textureView = findViewById(R.id.video_player_textureview);
        player = PlayerFactory.createPlayer(8, context);
        // Video size reports are forwarded to the texture view.
        player.setVideoSizeListener((width, height) -> {
            textureView.setVideoSize(width, height);
        });
        textureView.setSurfaceTextureListener(getSurfaceTextureListener());
        // On preparation the order is the external prepared listener, then the load-complete
        // runnable, then a pause if one was requested in the meantime through autoPlay.
        player.setOnPreparedListener(() -> {
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            runLoadComplete();
            if (autoPlay) {
                pause();
            }
        });
        player.setOnInfoListener(new VideoPlayer.InfoListener() {
            @Override
            public void onRenderingStart() {
                // Each info event goes to every listener with this view's position.
                for (PlayerStateListener listener : listeners) {
                    listener.onRenderingStart(position);
                }
            }

            @Override
            public void onBufferingStart() {
                for (PlayerStateListener listener : listeners) {
                    listener.onBufferingStart(position);
                }
            }

            @Override
            public void onBufferingEnd() {
                for (PlayerStateListener listener : listeners) {
                    listener.onBufferingEnd(position);
                }
            }
        });
    }

    @Override
    public void onClick(int id) {

    }

    private void requestAudioFocus() {
        // Only notifies WidgetTipManager of a play start; it is called before each load and on
        // resume when playback starts.
        WidgetTipManager.onPlayStart();
    }

    private TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.log(TAG, "onSurfaceTextureAvailable");
                try {
                    // The player draws into a Surface wrapped around the new texture; a failure is
                    // only printed and leaves the player without a surface.
                    player.setSurface(new Surface(surface));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.log(TAG, "onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        // Returns 0 when no player exists.
        return 0L;
    }

    public void resume() {
        // A user pause lock blocks automatic resumes; starting playback also reapplies the shared
        // mute flag and notifies WidgetTipManager.
        if (pausedByUser) {
            return;
        }
        autoPlay = false;
        if (player != null && !player.isPlaying()) {
            player.start();
            setIsMute(VideoItemView.isMuteStatic());
            requestAudioFocus();
        }
    }

    public void pause() {
        if (pausedByUser) {
            return;
        }
        // Records that a pause was requested, so a preparation still in progress also ends paused.
        autoPlay = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        // Releases the player and tells WidgetTipManager that playback ended.
        player.release();
        WidgetTipManager.onPlayRelease();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(PlayerStateListener listener) {
        listeners.remove(listener);
    }

    public void addListener(PlayerStateListener listener) {
        listeners.add(listener);
    }

    public void reset() {
        player.reset();
    }

    /**
     * 是否正在播放指定的主题视频
     */
    public boolean isPlayingTheme(ThemeData theme) {
        // True only for an equal theme, an existing player and active playback; Objects.equals
        // allows either theme to be null.
        return Objects.equals(theme, this.theme) && player != null && player.isPlaying();
    }

    public void setThemeAndPlay(ThemeData theme) {
        this.theme = theme;
        // Same steps as load, but the previous position is kept, so listener callbacks carry
        // whatever position load last set. An empty URL stores the theme and returns without
        // running the load-complete runnable.
        String url = theme.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestAudioFocus();
        url = VideoUrlHelper.getPlayUrl(url);
        // The URL is first mapped through VideoUrlHelper.getPlayUrl, and the player is reset
        // before the new data source is set.
        reset();
        setIsMute(VideoItemView.isMuteStatic());
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup that throws still runs the load-complete runnable, so its caller is
            // notified.
            runLoadComplete();
        }
    }

    public void load(ThemeData theme, int position) {
        this.theme = theme;
        // Theme and position are stored before the URL check, so even an empty URL changes what
        // isPlayingTheme and the callbacks see.
        this.position = position;
        String url = theme.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestAudioFocus();
        url = VideoUrlHelper.getPlayUrl(url);
        reset();
        setIsMute(VideoItemView.isMuteStatic());
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            runLoadComplete();
        }
    }

    public void setIsMute(boolean isMute) {
        // Volume is either 0 or full on both channels, with no level in between.
        if (isMute) {
            player.setVolume(0.0f, 0.0f);
        } else {
            player.setVolume(1.0f, 1.0f);
        }
    }

    public void setLoadCompleteListenerWithCover(Runnable listener, ImageView coverView) {
        this.loadCompleteListener = listener;
    }

    public void setLoadCompleteListener(Runnable listener) {
        this.loadCompleteListener = listener;
    }

    private void scaleTextureToFill(double videoWidth, double videoHeight) {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        Matrix matrix = new Matrix();
        // These are the view-to-video size ratios per axis: a 1000×2000 view with a 1000×1000
        // video gives scaleX 1 and scaleY 2.
        double scaleX = width * 1.0f / videoWidth;
        double scaleY = height * 1.0f / videoHeight;

        double maxDimen = Math.max(scaleX, scaleY);
        // Dividing the larger ratio by each axis ratio gives 2 and 1 in that example. This
        // stretches the width about the centre, so the video fills the view with its aspect kept
        // and the overflow is cropped.
        matrix.setScale((float) (maxDimen / scaleX), (float) (maxDimen / scaleY), centerX, centerY);
        textureView.setTransform(matrix);
    }

    /**
     * 设置准备监听器，播放器准备完成
     */
    public void setOnVideoPrepared(OnVideoPreparedListener listener) {
        this.preparedListener = listener;
    }

    private void runLoadComplete() {
        if (loadCompleteListener != null) {
            loadCompleteListener.run();
        }
    }

    public void setPauseLocked(boolean locked) {
        this.pausedByUser = locked;
        // Pauses the player directly because pause() returns early once pausedByUser is set;
        // autoPlay also makes a pending preparation end paused.
        autoPlay = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void setPlaybackEnabled(boolean playEnabled) {
        // With true, the lock is cleared before resume, so resume can start playback.
        this.pausedByUser = !playEnabled;
        resume();
    }

    /**
     * 当播放器准备完成时的回调
     */
    public interface OnVideoPreparedListener {
        void onPrepared();
    }

    public interface PlayerStateListener {

        void onPlaybackStarted();

        void onRenderingStart(int position);

        void onPlaybackStopped();

        void onBufferingEnd(int position);

        void onBufferingStart(int position);
    }
}
