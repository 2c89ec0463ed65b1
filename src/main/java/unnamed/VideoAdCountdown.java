/*
 * Drives a video ad's countdown UI. After a player is attached and progress checks start, a
 * self-reposting main-thread task updates the view each second until the ad is closed or
 * destroyed. Reaching the computed end calls onVideoComplete, which marks the ad closed, shows
 * zero and schedules the close button. updateProgress reads the plan whenever the player reports a
 * valid duration.
 */
package unnamed;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

public class VideoAdCountdown implements VideoAdPresenter {

    public static final int CHECK_INTERVAL_MS = 1 * 1000;

    public VideoAdView view;
    public AdPlanDto adPlan;
    public boolean closed;
    public boolean destroyed;
    public int elapsedSeconds;

    public VideoAdCountdown(VideoAdView view) {
        this.view = view;
    }

    public MediaPlayer player;

    public Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            // onVideoComplete sets closed, so ticking ends after completion.
            if (destroyed || closed) {
                return;
            }

            // Reposts before updating, so the next tick is queued even when this one completes the
            // video; the check above then ends it.
            MainThreadHandler.postDelayed(this, CHECK_INTERVAL_MS);
            updateProgress();
        }
    };

    private void updateProgress() {
        // Durations of zero or below, or over 100 seconds, skip the update entirely.
        if (player != null && player.getDuration() > 0 && player.getDuration() <= (100 * 1000)) {
            int totalDuration = player.getDuration();
            if (!adPlan.isShowResultView()) {
                // Trace: duration 30000 ms, close delay 5 and no result view give total 25000; at
                // position 12000, elapsed is 12 and remaining (25000-12000)/1000 = 13 seconds.
                totalDuration -= adPlan.getCloseDelayTime() * 1000;
            }
            int videoPosition = player.getCurrentPosition();
            elapsedSeconds = videoPosition / 1000;
            int duration = (totalDuration - videoPosition) / 1000;
            if (videoPosition >= totalDuration) {
                onVideoComplete();
            } else {
                if (TextUtils.equals(adPlan.getUseWith(), "全屏视频")) {
                    // For full-screen video plans, once past the skip time the skip button
                    // replaces the countdown.
                    if (videoPosition > adPlan.getSkipTime() * 1000) {
                        view.showSkipButton();
                    } else {
                        view.updateCountdown(duration);
                    }
                } else {
                    // 其他情况正常显示倒数时间
                    view.updateCountdown(duration);
                }
            }
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (view != null) {
            view = null;
        }
        player = null;
    }

    @Override
    public void stopProgressCheck() {
        MainThreadHandler.removeCallbacks(progressChecker);
    }

    @Override
    public void attachPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
        updateProgress();
    }

    @Override
    public void markClosed() {
        closed = true;
    }

    @Override
    public void onVideoComplete() {
        if (closed) {
            return;
        }

        if (adPlan == null) {
            return;
        }

        closed = true;

        view.updateCountdown(0);

        // Negative delays clamp to 0; a delay of 3 shows the close button after 3000 ms, and the
        // view check inside covers a destroy in between.
        long duration = Math.max(adPlan.getCloseDelayTime(), 0) * 1000;
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showCloseButton();
                }
            }
        }, duration);

        if (adPlan.isShowResultView()) {
            view.showResultView();
        }
    }

    @Override
    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    @Override
    public void startProgressCheck() {
        if (closed) {
            return;
        }
        MainThreadHandler.postDelayed(progressChecker, CHECK_INTERVAL_MS);
    }

    @Override
    public void setAdPlan(AdPlanDto adPlan) {
        this.adPlan = adPlan;
    }
}
