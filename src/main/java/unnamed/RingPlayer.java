/*
 * Plays a ring preview from a URL on one MediaPlayer and tracks a playing flag by hand.
 * Preparation runs asynchronously, and the prepared listener starts playback. Completion and
 * errors clear the flag, and completion also tells the listener. play(String) resets the player
 * and sets the source itself, while play(RingPlayerListener) expects setDataSource to have been
 * called first on a reset player.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Ring preview player on the framework's MediaPlayer. The source is prepared asynchronously and
 * starts once ready; the listener hears when the preview plays to its end.
 */
public class RingPlayer {

    public interface RingPlayerListener {
        void onPlayComplete();
    }

    public MediaPlayer mediaPlayer;
    public RingPlayerListener listener;
    public boolean playing;

    public RingPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            playing = true;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            if (listener != null) {
                listener.onPlayComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            // Returning false makes MediaPlayer call the completion listener as well, so the
            // listener also hears onPlayComplete after an error.
            return false;
        });
    }

    public void setListener(RingPlayerListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) throws IOException {
        mediaPlayer.setDataSource(url);
    }

    /**
     * Plays the source set by setDataSource.
     */
    public void play(RingPlayerListener listener) {
        setListener(listener);
        mediaPlayer.prepareAsync();
    }

    public void play(String url) {
        // Reset puts the player back in the idle state, so a new data source can be set even after
        // an earlier play.
        reset();
        try {
            setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing) {
            mediaPlayer.pause();
            playing = false;
        }
    }

    public void stop() {
        if (playing) {
            mediaPlayer.stop();
        }
        playing = false;
    }

    public void reset() {
        mediaPlayer.reset();
        playing = false;
    }

    public void release() {
        // After release this MediaPlayer cannot be used again, so the whole RingPlayer is
        // finished.
        mediaPlayer.release();
        playing = false;
        listener = null;
    }
}
