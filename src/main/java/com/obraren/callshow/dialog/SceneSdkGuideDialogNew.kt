/*
 * Shows a reward guide dialog whose amounts and ad positions come from the JSON passed in. If that
 * JSON is null, the dialog dismisses at once. initView binds the views, fills in the reward text,
 * turns the agreement line into custom links and starts loading a native ad into the two layout
 * containers. A tap on the reward image loads a second ad at a separate position and shows it as
 * soon as it loads; closing that ad notifies the web page and dismisses the dialog. The close
 * button dismisses directly, and onStop releases the native-ad worker.
 */
package com.obraren.callshow.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talsalin.something.utils.XmossGlideUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

import unnamed.ActivityLauncher
import unnamed.AdEventListener
import unnamed.AdWorker
import unnamed.AnalyticsTracker
import unnamed.NavigationBarUtils
import unnamed.ToastHelper

/**
 * 赚现金引导弹窗
 */
class SceneSdkGuideDialogNew(
    private val mActivity: Activity,
    private val mParamData: JSONObject?
) :
    BaseDialog(mActivity),
    View.OnClickListener {

    private var layoutTop: ConstraintLayout? = null
    private var layoutBottom: ConstraintLayout? = null
    private var closeBtn: ImageView? = null
    private var rewardCash: TextView? = null
    private var userAgreement: TextView? = null
    private var withdrawCash: TextView? = null
    private var rewardView: ImageView? = null
    private var adCover: ImageView? = null
    private var adTitle: TextView? = null
    private var adTag: ImageView? = null
    /**
     * floorAdWorker is created once per initView and destroyed and nulled in onStop;
     * doubleAdWorker is replaced by a new worker on every reward tap.
     */
    private var floorAdWorker: AdWorker? = null
    private var doubleAdWorker: AdWorker? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_scene_sdk_guide_new
    }

    /**
     * Runs the setup in a fixed order: the null check, then view lookups, then the reward text,
     * then links, then the native ad load. The ad callbacks write into the views bound here, so
     * the lookups must come first.
     */
    override fun initView(view: View) {

        // Without parameters there is no reward amount or ad position to use, so the dialog closes
        // before any view is bound or any ad is requested.
        mParamData ?: run {
            dismissSafely()
            return
        }


        // Back presses and outside taps do not close the dialog, so it ends through dismissSafely
        // calls such as the close button or the reward ad closing.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        layoutTop = view.findViewById(R.id.cl_scene_sdk_guide_top)
        layoutBottom = view.findViewById(R.id.cl_scene_sdk_guide_bottom)
        closeBtn = view.findViewById(R.id.iv_close)
        rewardCash = view.findViewById(R.id.tv_reward_cash)
        userAgreement = findViewById(R.id.tv_user_agreement)
        withdrawCash = findViewById(R.id.tv_withdraw_cash)
        rewardView = findViewById(R.id.iv_reward)
        adCover = findViewById(R.id.iv_ad_cover)
        adTitle = findViewById(R.id.tv_ad_title)
        adTag = findViewById(R.id.iv_ad_tag)


        closeBtn?.setOnClickListener(this)
        rewardView?.setOnClickListener(this)

        //设置钱数
        val mReward = mParamData.optInt("reward", 3888)
        // optInt and optString fall back to 3888 and the given tip when a key is missing. For
        // example, {} shows "3888", while {"reward":"5000"} shows "5000" because optInt converts
        // numeric strings.
        val mRewardTip = mParamData.optString("rewardTip", "约0.39元")
        rewardCash?.text = "$mReward"
        withdrawCash?.text = mRewardTip

        setupUserAgreement()
        bindListeners()
    }

    /**
     * Requests a native ad for the "flowPosition" slot, which defaults to an empty string when
     * absent. The dialog is filled only from inside onAdLoaded, so a failed or incomplete ad
     * leaves the layout's default content in place.
     */
    private fun bindListeners() {
        mParamData ?: return

        val adWorkerParams = AdWorkerParams()
        adWorkerParams.bannerContainer = null
        val flowPosition = mParamData.optString("flowPosition", "")
        floorAdWorker = AdWorker(mActivity, SceneAdRequest(flowPosition), adWorkerParams, object :
            AdEventListener() {
            override fun onAdLoaded() {
                val nativeAd = floorAdWorker?.nativeAdData
                // All four checks must pass: a non-null ad, a description, an icon URL and at
                // least one image. Otherwise nothing is bound, which avoids indexing an empty
                // image list below.
                if (nativeAd != null && !TextUtils.isEmpty(nativeAd.description) && !TextUtils.isEmpty(
                        nativeAd.iconUrl
                    ) && nativeAd.imageUrlList != null && nativeAd.imageUrlList.isNotEmpty()
                ) {
                    adCover?.let {
                        // Only the first image is used, drawn with all corners rounded by 6dp
                        // converted to pixels, with color_9e9e9e as the placeholder color.
                        XmossGlideUtils.loadCustRoundCircleImage(
                            it.context,
                            nativeAd.imageUrlList[0],
                            it,
                            R.color.color_9e9e9e,
                            NavigationBarUtils.dp2px(mActivity.applicationContext, 6f),
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    }
                    adTitle?.text = nativeAd.description

                    // A non-positive adTag means no tag drawable, so the tag view keeps its layout
                    // image.
                    if (nativeAd.adTag > 0) {
                        adTag?.setImageResource(nativeAd.adTag)
                    }
                    // Each container is passed as both arguments to registerView, once for the top
                    // layout and once for the bottom one.
                    layoutTop?.let {
                        nativeAd.registerView(
                            it,
                            it
                        )
                    }
                    layoutBottom?.let {
                        nativeAd.registerView(
                            it,
                            it
                        )
                    }
                }
            }

            override fun onAdFailed(msg: String?) {
            }

            override fun onAdClicked() {
            }

            override fun onAdShowFailed() {

            }


        })
        floorAdWorker?.loadDefault()
    }

    /**
     * Converts the HTML into spans, then swaps each URLSpan for an UrlClickSpan over the same
     * character range. The href values user_protocol, privacy and withdrawal_rules become keys
     * handled in-app instead of being opened as links.
     */
    private fun setupUserAgreement() {
        if (userAgreement != null) {
            val text =
                "<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#ffffff\">《服务协议》</font></a>" +
                        "<font color=\"#707070\"> </font>" +
                        "<a style=\"text-decoration:none;\" href='privacy'><font color=\"#ffffff\">《隐私政策》</font></a>" +
                        "<font color=\"#707070\">及</font>" +
                        "<a style=\"text-decoration:none;\" href='withdrawal_rules'><font color=\"#ffffff\">《提现规则》</font></a>"
            userAgreement?.text = Html.fromHtml(text)
            // 0x000000 as an ARGB int has zero alpha, so the press highlight on a link is fully
            // transparent.
            userAgreement?.highlightColor = 0X000000
            // Besides dispatching taps to ClickableSpans, setting a movement method makes the
            // TextView hold its text as a Spannable. That is why this must run before the text is
            // read back and cast below.
            userAgreement?.movementMethod = LinkMovementMethod.getInstance()
            //将链接替换为自定义的点击处理
            val spannableText = userAgreement?.text
            val stringBuilder: SpannableStringBuilder = SpannableStringBuilder(spannableText)

            val spans: Array<URLSpan> = (spannableText as Spannable).getSpans(
                0,
                spannableText.length,
                URLSpan::class.java
            )
            // clearSpans also drops the font-color spans from the HTML. The link text color then
            // comes from UrlClickSpan.updateDrawState, and the separator text takes the TextView's
            // own color.
            stringBuilder.clearSpans() //should clear old spans
            for (url: URLSpan in spans) {
                val mClickSpan: SceneSdkGuideDialogNew.UrlClickSpan = SceneSdkGuideDialogNew.UrlClickSpan(url.url, mActivity)
                stringBuilder.setSpan(
                    mClickSpan,
                    spannableText.getSpanStart(url),
                    spannableText.getSpanEnd(url),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            userAgreement?.text = stringBuilder
        }

    }

    /**
     * Called on each reward tap. It builds a worker for the "doublePosition" slot and shows the ad
     * immediately once it loads, together with a toast repeating the reward amount, which defaults
     * to 3888.
     */
    private fun loadDoubleAd() {
        mParamData ?: return

        val adWorkerParams = AdWorkerParams()
        adWorkerParams.bannerContainer = null
        val doublePosition = mParamData.optString("doublePosition", "")
        doubleAdWorker =
            AdWorker(mActivity, SceneAdRequest(doublePosition), adWorkerParams, object : AdEventListener() {
                override fun onAdLoaded() {
                    doubleAdWorker?.showAd(mActivity)
                    ToastHelper.showToast(
                        "观看完整视频，马上领取${mParamData.optInt("reward", 3888)}现金豆"
                    )
                }

                override fun onAdFailed(msg: String?) {
                    ToastHelper.showToast("领取失败，请重试")
                }

                // The dialog dismisses only after the ad closes, not when it is shown, and the web
                // page is sent the AppNewUserRewardDialog message with an empty payload.
                override fun onAdClosed() {
                    SceneAdSdk.notifyWebPageMessage("AppNewUserRewardDialog", "")
                    dismissSafely()
                }

            })
        doubleAdWorker?.loadDefault()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Each branch records its own dialog click, while trackViewOnClick at the end runs for
        // every click, including ids matching neither branch.
        if (v?.id == R.id.iv_close) {
            dismissSafely()
            AnalyticsTracker.trackDialogClick("赚现金", 24, "关闭")
        } else if (v?.id == R.id.iv_reward) {
            loadDoubleAd()
            AnalyticsTracker.trackDialogClick("赚现金", 24, "领取奖励")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Only the native-ad worker is released here; the field is nulled so a late callback finds no
     * worker and binds nothing.
     */
    override fun onStop() {
        super.onStop()
        floorAdWorker?.destroy()
        floorAdWorker = null
    }

    /**
     * 协议点击处理
     * @param clickString 点击类型
     * @param mContext 上下文
     */
    class UrlClickSpan(clickString: String, mContext: Context) : ClickableSpan() {
        private val url: String
        private val contextRef: WeakReference<Context>

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            //上下文已被回收时不处理
            if (contextRef.get() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                return
            }
            // The key is the href from the HTML. Any other value opens nothing and records only
            // the generic view click below.
            when (url) {
                "user_protocol" -> {
                    ActivityLauncher.openUserAgreement(contextRef.get())
                    AnalyticsTracker.trackDialogClick("赚现金", 24, "用户协议")
                }
                "privacy" -> {
                    ActivityLauncher.openPrivacyPolicy(contextRef.get())
                    AnalyticsTracker.trackDialogClick("赚现金", 24, "隐私政策")
                }
                "withdrawal_rules" -> {
                    ActivityLauncher.openWithdrawRule(contextRef.get())
                    AnalyticsTracker.trackDialogClick("赚现金", 24, "提现规则")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        /**
         * Overrides the default link style, giving each link white, non-underlined text.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#ffffff")
        }

        init {
            url = clickString
            contextRef = WeakReference<Context>(mContext)
        }
    }
}
