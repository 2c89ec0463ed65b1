// Stand-in for the ad SDK's ad source loader: with no network it loads a placeholder ad at once and
// shows it as a view that says "Ad" in the container of the group holding it (or over the
// activity), firing that group's listener: shown, then video-finished and reward-finished, then closed.
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.AdGroup;
import unnamed.AdInfo;
import unnamed.AdWorker;
import unnamed.StatisticsAdBean;

public class AdLoader {

    /** How long the placeholder stays on screen before it reports video finish and close. */
    public static final long SHOW_MILLIS = 1000;

    public boolean loadSucceed;
    public boolean loadFinished;
    private boolean hasTransferShow;
    private final AdSource source;
    private final String positionId;
    private final int priorityS;
    private final int index;
    private final String sessionId;
    private final AdWorker targetWorker;
    private final StatisticsAdBean statisticsAdBean = new StatisticsAdBean();
    private final AdInfo adInfo = new AdInfo(0);
    private final NativeAd<Object> nativeAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdLoader nextLoader;
    private AdGroup group;
    private long cacheTime;

    public AdLoader(AdGroup group, AdSource source, String positionId, int priorityS, int index, String sessionId,
            AdWorker targetWorker) {
        this.group = group;
        this.source = source;
        this.positionId = positionId;
        this.priorityS = priorityS;
        this.index = index;
        this.sessionId = sessionId;
        this.targetWorker = targetWorker;
        this.nativeAd = new NativeAd<>(group.listener);
        statisticsAdBean.setPositionId(positionId);
    }

    /** Reports to the group that now holds this loader, and its listener (a cached loader moves). */
    public void setGroup(AdGroup group) {
        this.group = group;
        nativeAd.setListener(group.listener);
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public void load() {
        statisticsAdBean.setStartTime(System.currentTimeMillis());
        handler.post(() -> {
            loadSucceed = true;
            loadFinished = true;
            cacheTime = System.currentTimeMillis();
            statisticsAdBean.setEndTime(cacheTime);
            group.onLoadSucceed(this);
        });
    }

    public void show(Activity activity, int position) {
        IAdListener listener = group.listener;
        hasTransferShow = true;
        ViewGroup container = group.params != null ? group.params.getBannerContainer() : null;
        boolean overlay = container == null;
        ViewGroup parent = overlay ? activity.findViewById(android.R.id.content) : container;
        TextView adView = new TextView(activity);
        adView.setText("Ad");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setOnClickListener(v -> listener.onAdClicked());
        parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShowed();
        handler.postDelayed(() -> {
            listener.onVideoFinish();
            listener.onRewardFinish();
            if (overlay) {
                parent.removeView(adView);
            }
            listener.onAdClosed();
        }, SHOW_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The first loader of this chain, from this one on, that loaded. */
    public AdLoader getSucceedLoader() {
        for (AdLoader cur = this; cur != null; cur = cur.nextLoader) {
            if (cur.loadSucceed) {
                return cur;
            }
        }
        return null;
    }

    public void loadFailStat(String msg) {
        statisticsAdBean.setErrorMsg(msg);
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public boolean isSupportNativeRender() {
        return true;
    }

    public NativeAd<?> getNativeADData() {
        return nativeAd;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public double getEcpm() {
        return adInfo.getEcpm();
    }

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPriorityS() {
        return priorityS;
    }

    public int getWeightL() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
