/*
 * Embeds a KsAdSDK content page as a child fragment and times viewing with a FragmentTimer.
 * initView requests a KsScene; if CallShowApplication.ksSDKInit is false, the SDK is first
 * initialised on SchedulerProvider.defaultScheduler. loadContentPage stores the page and its
 * fragment, and lazyLoad adds that fragment to fragment_container once it exists. When a page
 * finishes loading, sub-items are added if WebLinkOpener is enabled and the activity is alive.
 * Visibility changes start and stop the widget tip timer and the video timer, and the first hide
 * after a start reports the timer once.
 */
package com.obraren.callshow.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import unnamed.FragmentTimer;
import unnamed.KsSubShowItem;
import unnamed.MainThreadHandler;
import unnamed.Optional;
import unnamed.SchedulerProvider;
import unnamed.WebLinkOpener;
import unnamed.WidgetTipManager;

/**
 * <p>description：使用fragment式接入快手</p>
 */
public class SimpleKSShortVideoFragment extends BaseFragment {

    /**
     * Both stay null until loadContentPage gets a content page. contentFragment is added to the
     * container in lazyLoad.
     */
    public KsContentPage contentPage;
    public Fragment contentFragment;

    /**
     * Set once the child transaction is committed; it also decides whether setUserVisibleHint
     * starts the widget tip timer.
     */
    public boolean fragmentAdded = false;
    public final FragmentTimer videoTimer = new FragmentTimer(this,"趣味视频");
    /**
     * timerStarted gates the resume in onResume and the report on hide; timerReported limits that
     * report to one per instance.
     */
    public boolean timerStarted=false;
    public boolean timerReported=false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_ks_short_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        requestKsScene();
    }

    @SuppressLint("checkResult")
    private void requestKsScene() {

        // When the SDK is ready, the scene is built and the page loaded on the calling thread.
        // Otherwise, SDK init and page load both happen in the subscriber on
        // SchedulerProvider.defaultScheduler, so contentPage and contentFragment are set from
        // there.
        if (CallShowApplication.ksSDKInit){
            final Optional<KsScene> ksSceneOptional = Optional.of(new KsScene.Builder(5103000155L).build());
            ksSceneOptional.ifPresent(ksScene -> loadContentPage(ksScene));
        }else {
            // Observable.just("") only moves the work onto the scheduler; the emitted value is
            // ignored.
            Observable.just("").observeOn(SchedulerProvider.defaultScheduler())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            CallShowApplication.getCallShowApplication().initKSSDK();
                            final Optional<KsScene> ksSceneOptional = Optional.of(new KsScene.Builder(5103000155L).build());
                            ksSceneOptional.ifPresent(ksScene -> loadContentPage(ksScene));
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing on every onPause keeps time spent behind another screen from counting.
        if (videoTimer!=null){
            videoTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a timer already started by a visible hint is resumed.
        if (timerStarted){
            if (videoTimer!=null){
                videoTimer.resume();
            }
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Adds the child once, and only after loadContentPage has produced contentFragment. Every
        // other call, including calls after the child is added, posts lazyLoad again 600 ms later.
        // For example, if the fragment is ready 1.5 s after the first call, the attempts at 0, 600
        // and 1200 ms fall through and the one at 1800 ms adds it.
        if (!fragmentAdded && contentFragment != null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, contentFragment, "simple_ks").commitAllowingStateLoss();

            fragmentAdded = true;
        }else {
            MainThreadHandler.postDelayed(this::lazyLoad, 600L);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (fragmentAdded) {
                // The widget tip timer runs only once the content fragment has been added; the
                // video timer below starts on every visible hint regardless.
                WidgetTipManager.startShowWidgetTimer();

                LogUtils.e("showWidgetTimer visible");
            }

            if (videoTimer!=null){
                videoTimer.start();
                timerStarted=true;
            }
        }else {
            // Stopped on every hide, whether or not it was started.
            WidgetTipManager.stopShowWidgetTimer();

            LogUtils.e("showWidgetTimer unvisible");

            if (videoTimer!=null){
                videoTimer.pause();
            }

            // For example, the sequence visible, hidden, visible, hidden sends report(true) once,
            // on the first hide.
            if (videoTimer!=null && timerStarted && !timerReported){
                timerReported = true;
                videoTimer.report(true);
            }
        }
    }


    /**
     * 请求快手内容页
     */
    public void loadContentPage(KsScene ksScene) {
        // The SDK's loadContentPage may return null. In that case no fragment exists and lazyLoad
        // keeps retrying.
        contentPage = KsAdSDK.getLoadManager().loadContentPage(ksScene);

        if (contentPage != null) {
            contentPage.setAddSubEnable(true);

            contentFragment = contentPage.getFragment();

            // Only onLoadFinish acts; the start and error callbacks are empty, so a failed load
            // adds no sub-items.
            contentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
                @Override
                public void onLoadStart(KsContentPage ksContentPage, int i) {

                }

                @Override
                public void onLoadFinish(KsContentPage ksContentPage, int i) {
                    refreshSubItems(SimpleKSShortVideoFragment.this);
                }

                @Override
                public void onLoadError(KsContentPage ksContentPage, String s) {

                }
            });
        }
    }


    /**
     * Static helper that forwards to the instance's addSubItems; the anonymous listener passes the
     * outer instance to it.
     */
    private static void refreshSubItems(SimpleKSShortVideoFragment fragment) {
        fragment.addSubItems();
    }

    @SuppressLint("checkResult")
    private void addSubItems(){

        // The activity must exist and be neither finishing nor destroyed, because each
        // KsSubShowItem is built with getActivity() as its context.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()){

            // When WebLinkOpener.isEnabled() is false, no sub-items are added at all.
            if (!WebLinkOpener.isEnabled()) {
                return;
            }

            Observable.just("").observeOn(SchedulerProvider.defaultScheduler()).subscribe(
                    (Consumer<String>) s -> {
                        // Builds one KsSubShowItem per slot the page reports. If
                        // getSubCountInPage() returns 3, the list holds three new items; if it
                        // returns 0, an empty list is passed to addSubItem.
                        int pageCnt = contentPage.getSubCountInPage();
                        List<KsContentPage.SubShowItem> subShowItemsList = new ArrayList<>();

                        for (int i = 0; i < pageCnt; i++) {
                            KsSubShowItem subShowItem = new KsSubShowItem(getActivity());
                            subShowItemsList.add(subShowItem);
                        }

                        contentPage.addSubItem(subShowItemsList);
                    });
        }
    }
}
