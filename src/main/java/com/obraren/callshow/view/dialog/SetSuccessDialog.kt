/*
 * Shows a result dialog with an optional title and a banner ad slot. initView binds the views,
 * applies any title set earlier, ties the close action to a tracking call and starts loadAd.
 * loadAd picks a random entry from the banner list under key "4". If that entry has a redirect id,
 * it builds an AdWorker whose callbacks show the ad in adContainer, reveal adGroup and report
 * load, show and click. dismiss destroys that worker, so the ad lives only as long as the dialog.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.bean.BannerData
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import unnamed.AdEventListener
import unnamed.AdWorker
import unnamed.AnalyticsTracker
import unnamed.BannerConfigStore
import unnamed.Logger
import unnamed.NavigationBarUtils
import unnamed.RandomUtils

open class SetSuccessDialog(activity: Activity) : BaseDialog(activity) {
    var titleView: TextView? = null
    var adContainer: FrameLayout? = null
    var adWorker: AdWorker? = null
    private val hostActivity: Activity = activity
    private var title: String? = null
    /**
     * Stores the title so initView can apply it later, and sets it at once if the view already
     * exists. A null or empty title leaves the current text.
     */
    fun setTitle(title: String?) {
        this.title = title
        titleView?.run {
            if (!TextUtils.isEmpty(title)) {
                setText(title)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_set_success
    }

    override fun initView(view: View) {
        titleView = view.findViewById(R.id.dialog_successfulsetup_title)
        adContainer = view.findViewById(R.id.dialog_successfulsetup_ad)
        adGroup = view.findViewById(R.id.gp_ad_group)
        titleView?.run {
            if (!TextUtils.isEmpty(title)) {
                setText(title)
            }
        }
        setCloseListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onDialogAction("关闭")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        loadAd()
    }

    /**
     * adGroup is made visible only after an ad loads. redirectId and bannerTitle come from the
     * chosen banner and feed each tracking call.
     */
    var adGroup: Group? = null
    var redirectId: String? = null
    var bannerTitle: String? = null

    private fun loadAd() {
        // With no entry for key "4", or an empty list, no ad is requested and adGroup is never
        // made visible.
        var data = BannerConfigStore.getInstance().getBannerMap()["4"] ?: return
        if (data.isEmpty()) {
            return
        }
        val bean: BannerData.BannerInfo = data[RandomUtils.nextInt(data.size)]
        val redirectId = bean.getRedirectDto().redirectId
        // redirectId is stored before the empty check, but bannerTitle is set only after that
        // check passes.
        this.redirectId = redirectId
        if (TextUtils.isEmpty(redirectId)) {
            return
        }
        bannerTitle = bean.getTitle()
        val params = AdWorkerParams()
        params.setBannerContainer(adContainer)
        // The params route the ad into adContainer. showAd is called only from onAdLoaded, so
        // nothing is drawn if loading fails.
        adWorker = AdWorker(hostActivity, SceneAdRequest(redirectId), params, object : AdEventListener() {
            override fun onAdClicked() {
                Logger.debug("*** onAdClicked")
                reportAdClick()
                onDialogAction("点击广告")
                // A click reports the ad click, records the dialog action, then closes the dialog.
                dismissSafely()
            }

            override fun onAdFailed(msg: String?) {
                Logger.debug("*** onAdFailed = $msg")
                notifyAdLoad(false)
            }

            override fun onAdLoaded() {
                Logger.debug("*** onAdLoaded")
                // adWorker is null here if the dialog was dismissed first, and then showAd is
                // skipped.
                adWorker?.showAd(bindListeners())
                adGroup?.setVisibility(View.VISIBLE)
                notifyAdLoad(true)
            }

            override fun onAdShowed() {
                Logger.debug("*** onAdShowed")
                reportAdShow()
            }
        })
        adWorker?.load()
    }

    /** 广告展示上报  */
    private fun reportAdShow() {
        AnalyticsTracker.trackExposure(bannerTitle, 2, 0, redirectId, 5, "")
    }

    /** 广告点击上报  */
    private fun reportAdClick() {
        AnalyticsTracker.trackExposureClick(bannerTitle, 2, 0, redirectId, 5, "")
    }

    override fun dismiss() {
        // Destroying and clearing the worker before super.dismiss makes any later callback that
        // goes through adWorker do nothing.
        if (adWorker != null) {
            adWorker?.destroy()
        }
        adWorker = null
        super.dismiss()
    }

    /**
     * 广告加载结果
     * @param success 是否成功
     */
    private fun notifyAdLoad(success: Boolean) {
        AnalyticsTracker.trackSceneAd(3, bannerTitle, null, redirectId, if (success) 1 else 0)
    }

    /**
     * Uses a fixed width of 305 dp, not one based on the screen width.
     */
    override fun getWidth(): Int {
        return NavigationBarUtils.dp2px(hostActivity, 305f)
    }

    private fun onDialogAction(s: String) {
        AnalyticsTracker.trackDialogClick("铃声", 17, s)
    }

    /**
     * Returns the host activity, which onAdLoaded passes to showAd.
     */
    fun bindListeners(): Activity {
        return hostActivity
    }
}
