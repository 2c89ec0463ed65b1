/*
 * Ad controller that loads a content page from the ad SDK and wraps it in a KsContentPageHolder.
 * It hooks page-enter and video-start callbacks so that load, show and click statistics are
 * reported for qualifying items. After loading, it hands the page to the registered listener when
 * that listener is a proxy wrapping a short-video listener. Showing does nothing, and destroy
 * releases the holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.KuaiShouShortVideoListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;

import java.util.Map;

public class KuaiShouContentAd extends BaseAdController {

    public KuaiShouContentAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String requestId) {
        super(context, adSource, positionConfig, adListener, adWorkerParams, requestId);
    }
    public KsContentPageHolder contentPage;
    private void onPageEntered(KsContentPage.ContentItem contentItem) {

    }

    private void onVideoStarted(KsContentPage.ContentItem contentItem) {
        //因为有些不是短视频素材，需要单独做判断
        int materialType = contentItem.materialType;
        // Only material types 2 and 3 report anything. The three statistics go out in load, show,
        // click order, and the show and click calls pass mSceneAdRequest.
        if (materialType == 2 || materialType == 3) {
            doAdLoadStatistics();
            doAdShowStatistics(mSceneAdRequest);
            doAdClickStatistics(mSceneAdRequest);
        }
    }

    private KuaiShouShortVideoListener getKuaiShouListener() {
        // Unwraps a proxy listener, and returns null when the listener is absent, is not a proxy,
        // or wraps another listener type.
        if (adListener != null && adListener instanceof IAdListenerProxy) {
            IAdListenerProxy proxy = (IAdListenerProxy) adListener;
            IAdListener sourceListener = proxy.getSourceListener();
            if (sourceListener != null && sourceListener instanceof KuaiShouShortVideoListener) {
                return (KuaiShouShortVideoListener) sourceListener;
            }
        }
        return null;
    }


    @Override
    public void loadAfterInit() {
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(buildKsScene());
        // The holder is kept in the field so that destroy can release it later.
        this.contentPage = new KsContentPageHolder(contentPage);
        // page entry drives the statistics; video start is a no-op
        this.contentPage.addPageEnterListener(new PageEnterListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                onVideoStarted(contentItem);
            }
        });
        this.contentPage.addVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                onPageEntered(contentItem);
            }
        });

        KuaiShouShortVideoListener kuaiShouListener = getKuaiShouListener();
        if (kuaiShouListener != null) {
            // Callers get the loaded page only through this callback, since doShow does nothing.
            kuaiShouListener.onContentLoaded(this.contentPage);
        }
    }

    @Override
    public void doShow(Activity activity) {

    }

    @Override
    public Map<String, Object> getExtraStatistics() {
        return super.getExtraStatistics();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (contentPage != null) {
            contentPage.release();
            // Setting the field to null after release means a second destroy skips it.
            contentPage = null;
        }
    }


}
