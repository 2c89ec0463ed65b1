/*
 * Wraps one looping MediaPlayer and tracks whether it is prepared and whether a source is set, so
 * calls made in the wrong state are skipped instead of thrown. The path is remembered so that
 * after reset the next prepare or prepareAsync sets it again. prepare blocks and starts playback
 * itself. prepareAsync starts playback only through the listener given to setOnPreparedListener,
 * so that listener must be set first; otherwise prepared stays false and start, pause and
 * getDuration do nothing.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A looping video player on the framework's MediaPlayer, with the listeners the app's video views
 * use.
 */
public class VideoPlayer {

    public interface InfoListener {
        void onRenderingStart();

        void onBufferingStart();

        void onBufferingEnd();
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    private final MediaPlayer player = new MediaPlayer();
    /**
     * Guards start, pause, isPlaying and getDuration, which MediaPlayer allows only after
     * preparing.
     */
    private boolean prepared;
    /** The video given last; a reset player prepares it again (on a new surface, say). */
    private String path;
    /**
     * Prevents a second setDataSource on a player that already has one; reset clears it.
     */
    private boolean sourceSet;

    public VideoPlayer() {
        player.setLooping(true);
    }

    public void setDataSource(String path) {
        try {
            this.path = path;
            player.setDataSource(path);
            sourceSet = true;
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers see a bad path at once.
            throw new IllegalArgumentException(e);
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void prepare() {
        try {
            if (!sourceSet && path != null) {
                setDataSource(path);
            }
            player.prepare();
            prepared = true;
            player.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void prepareAsync() {
        if (!sourceSet && path != null) {
            setDataSource(path);
        }
        player.prepareAsync();
    }

    public void setOnPreparedListener(Runnable listener) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            listener.run();
        });
    }

    public void setOnInfoListener(InfoListener listener) {
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onRenderingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onBufferingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onBufferingEnd();
            }
            // Returning false tells the player that this listener did not handle the info.
            return false;
        });
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        player.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(width, height));
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void start() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0L;
    }

    public void reset() {
        prepared = false;
        sourceSet = false;
        player.reset();
        // Looping is set again because reset returns the MediaPlayer to its defaults.
        player.setLooping(true);
    }

    public void release() {
        // A released player cannot be used again; with prepared false, the guarded methods leave
        // it alone.
        prepared = false;
        player.release();
    }
}
