/*
 * Declares the callbacks a reward video ad view reports through, from loading and playback to
 * click, skip, finish and failure.
 */
package unnamed;

/**
 * Callbacks of a reward video ad view.
 */
public interface RewardVideoAdContract {

    interface RewardVideoAdListener {

        void onVideoLoading();

        void onVideoPrepared();

        void onVideoPlay();

        void onAdShow();

        void onAdClick(String position, int progressSeconds);

        void onAdSkip();

        void onVideoFinish();

        void onAdFailed(String msg);
    }
}
