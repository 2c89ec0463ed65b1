package unnamed;

/**
 * Playback controls of a video ad view.
 */
public interface AdViewHost {

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void restartVideo();

    /**
     * voice chooses whether the video plays with sound.
     */
    void setVolume(boolean voice);
}
