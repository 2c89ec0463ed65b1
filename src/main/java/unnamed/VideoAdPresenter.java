package unnamed;

import android.media.MediaPlayer;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

/**
 * Drives a video ad's countdown from its player's progress.
 */
public interface VideoAdPresenter {

    void setAdPlan(AdPlanDto adPlan);

    void attachPlayer(MediaPlayer mediaPlayer);

    void startProgressCheck();

    void stopProgressCheck();

    void onVideoComplete();

    void markClosed();

    int getElapsedSeconds();

    void destroy();
}
