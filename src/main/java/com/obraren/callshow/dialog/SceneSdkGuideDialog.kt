/*
 * Runs a three-step reward guide dialog. Each step shows one reward panel, one step image, one
 * confirm label and one filled dot, all picked from the mutable step counter. refreshStep redraws
 * the panels from paramData. onClick moves the counter forward: step 1 goes to 2 only after a
 * server POST answers, and step 2 goes to 3 directly. A reward-doubling ad can be shown on step 2.
 * A bottom banner ad is rebuilt on every redraw. The agreement text swaps its HTML links for
 * UrlClickSpan instances, which route taps by href key.
 */
package com.obraren.callshow.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.base.BaseModel
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.util.RequestUtil
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import java.lang.ref.WeakReference

import org.json.JSONObject

import unnamed.ActivityLauncher
import unnamed.AdEventListener
import unnamed.AdWorker
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.EventBusUtil
import unnamed.NavigationBarUtils
import unnamed.Optional

/**
 * Both constructor arguments are kept so views, ads and spans can use the Activity later.
 * paramData supplies the step-1 texts and the bottom ad position. If paramData is null, the dialog
 * dismisses itself on the first redraw.
 */
class SceneSdkGuideDialog(mActivity: Activity, mParamData: JSONObject?) : BaseDialog(mActivity), View.OnClickListener {

    private val activity: Activity
    private val paramData: JSONObject?
    private var step: Int = 1;

    private var stepNumImage: ImageView? = null
    private var tipsText: TextView? = null
    private var rewardStep1Layout: RelativeLayout? = null
    private var rewardStep1Text: TextView? = null
    private var exchangeMoneyText: TextView? = null
    private var doubleImage: ImageView? = null
    private var rewardStep2Layout: RelativeLayout? = null
    private var rewardStep2Text: TextView? = null
    private var rewardStep3Layout: RelativeLayout? = null
    private var adContainer: FrameLayout? = null

    private var privacyText: TextView? = null
    private var confirmButton: Button? = null
    private var dotStep1: ImageView? = null
    private var dotStep2: ImageView? = null
    private var dotStep3: ImageView? = null
    private var closeButton: ImageView? = null

    /**
     * Each refreshStep call replaces this with a new worker. Only the most recent worker is
     * referenced from here.
     */
    private var bottomAdHelper: AdWorker? = null
    /**
     * Replaced on each tap of the double image, so repeated taps create and load a new worker each
     * time.
     */
    private var doubleAdHelper: AdWorker? = null

    init {
        this.activity = mActivity
        this.paramData = mParamData
    }

    /**
     * The fixed 305 by 520 dp size is converted to pixels for the current Activity's screen
     * density.
     */
    override fun getWidth(): Int = NavigationBarUtils.dp2px(activity, 305f)

    override fun getHeight(): Int = NavigationBarUtils.dp2px(activity, 520f)

    override fun getLayoutResId(): Int = R.layout.dialog_scene_sdk_guide

    /**
     * The view lookups must come before setupPrivacyText and refreshStep, because both write into
     * these fields. The fields are nullable, so a missing id is skipped silently rather than
     * crashing.
     */
    override fun initView(view: View) {
        stepNumImage = view.findViewById(R.id.iv_step_num)
        tipsText = view.findViewById(R.id.tv_tips)
        rewardStep1Layout = view.findViewById(R.id.rl_reward_step_1)
        rewardStep1Text = view.findViewById(R.id.tv_reward_step_1)
        exchangeMoneyText = view.findViewById(R.id.tv_reward_step_1_exchange_money)
        rewardStep2Layout = view.findViewById(R.id.rl_reward_step_2)
        rewardStep2Text = view.findViewById(R.id.tv_reward_step_2)
        doubleImage = view.findViewById(R.id.iv_reward_step_2_double)
        rewardStep3Layout = view.findViewById(R.id.rl_reward_step_3)
        adContainer = view.findViewById(R.id.fl_ad_container)
        privacyText = view.findViewById(R.id.tv_privacy_agreement)
        confirmButton = view.findViewById(R.id.btn_confirm)
        dotStep1 = view.findViewById(R.id.iv_dot_step_1)
        dotStep2 = view.findViewById(R.id.iv_dot_step_2)
        dotStep3 = view.findViewById(R.id.iv_dot_step_3)
        closeButton = view.findViewById(R.id.close_btn)

        closeButton?.setOnClickListener(this)
        doubleImage?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)

        // Back presses and outside touches are ignored, so the dialog closes only through the
        // close button or the final confirm.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setupPrivacyText()
        refreshStep()
    }

    /**
     * Builds the agreement line from HTML with three anchors. Each anchor's href is a bare key
     * rather than a URL, which UrlClickSpan.onClick later matches.
     */
    private fun setupPrivacyText() {
        privacyText?.run {

            val htmlStr = "<font color=\"#707070\">继续即表示同意</font>" +
                    "<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#B644F2\">《用户协议》</font></a>" +
                    "<font color=\"#707070\"> </font>" +
                    "<a style=\"text-decoration:none;\" href='privacy'><font color=\"#B644F2\">《隐私政策》</font></a>" +
                    "<font color=\"#707070\">及</font>" +
                    "<a style=\"text-decoration:none;\" href='withdrawal_rules'><font color=\"#B644F2\">《提现规则》</font></a>"

            text = Html.fromHtml(htmlStr)
            // A highlight color of 0 is fully transparent, so tapping a link leaves no colored
            // selection behind.
            highlightColor = 0
            movementMethod = LinkMovementMethod.getInstance()

            val fromHtml: CharSequence? = text
            val length = fromHtml!!.length
            // This cast depends on the TextView holding its text as a Spannable once a link
            // movement method is set; the spans are then read from that copy.
            val strBuilder = text as Spannable
            val spans = strBuilder.getSpans(0, length, URLSpan::class.java)
            val style = SpannableStringBuilder(fromHtml)
            // clearSpans also drops the font color spans from the HTML. After this, only the link
            // ranges get color, through UrlClickSpan.updateDrawState; the rest of the text uses
            // the TextView's own color.
            style.clearSpans()
            for (span in spans) {
                // Each URLSpan is replaced at the same start and end as before. For example, three
                // anchors give three UrlClickSpan instances keyed user_protocol, privacy and
                // withdrawal_rules.
                UrlClickSpan(span.url, activity).run { style.setSpan(this, strBuilder.getSpanStart(span), strBuilder.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }

            text = style
        }
    }

    /**
     * Redraws the dialog for the current step. All three panels are first hidden and their
     * animations cleared, so exactly one panel is visible for steps 1 to 3. A step outside 1 to 3
     * would leave every panel hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshStep() {
        if (paramData == null) {
            dismiss()
            return
        }

        rewardStep1Layout?.clearAnimation()
        rewardStep2Layout?.clearAnimation()
        rewardStep3Layout?.clearAnimation()
        rewardStep1Layout?.visibility = View.GONE
        rewardStep2Layout?.visibility = View.GONE
        rewardStep3Layout?.visibility = View.GONE

        when (step) {
            1 -> {
                // Missing keys fall back to the defaults given here. For example, an empty
                // JSONObject shows a reward of +3888.
                val title = paramData.optString("tips", "获得新人奖励")
                val rewardAmount = paramData.optInt("reward", 3888)
                val exchangeMoney = paramData.optString("rewardTip", "约0.39元")

                stepNumImage?.setImageResource(R.mipmap.ic_scene_sdk_guide_step_1)
                tipsText?.text = title
                rewardStep1Text?.text = "+$rewardAmount"
                exchangeMoneyText?.text = exchangeMoney
                rewardStep1Layout?.clearAnimation()
                rewardStep1Layout?.visibility = View.VISIBLE
                confirmButton?.text = "下一步"

                AnalyticsTracker.trackBuyProductDialog("赚现金", 8)
            }

            2 -> {
                stepNumImage?.setImageResource(R.mipmap.ic_scene_sdk_guide_step_2)
                tipsText?.text = "获得首次签到奖励"
                rewardStep2Layout?.clearAnimation()
                rewardStep2Layout?.visibility = View.VISIBLE
                confirmButton?.text = "下一步"

                AnalyticsTracker.trackBuyProductDialog("赚现金", 9)
            }

            3 -> {
                stepNumImage?.setImageResource(R.mipmap.ic_scene_sdk_guide_step_3)
                tipsText?.text = "明天再签到即可获得"
                rewardStep3Layout?.clearAnimation()
                rewardStep3Layout?.visibility = View.VISIBLE
                rewardStep3Layout?.requestLayout()
                confirmButton?.text = "好的"

                AnalyticsTracker.trackBuyProductDialog("赚现金", 10)
            }
        }

        // With no flowPosition key, the ad request gets an empty position string. The banner is
        // requested again on every step change.
        val flowPosition = paramData.optString("flowPosition", "")
        loadBottomAd(flowPosition)

        updateDots()
    }

    private fun loadBottomAd(flowPosition: String) {

        val adWorkerParams = AdWorkerParams()
        // The banner is rendered into the layout's ad container.
        adWorkerParams.bannerContainer = adContainer
        bottomAdHelper = AdWorker(activity, SceneAdRequest(flowPosition), adWorkerParams,
                object :AdEventListener(){
                    override fun onAdLoaded() {
                        // Old views are cleared first so each reload replaces the previous banner
                        // instead of stacking on top of it.
                        adContainer?.removeAllViews()
                        bottomAdHelper?.showAd(activity)
                    }
                }
        )
        bottomAdHelper?.load()
    }

    /**
     * Resets all three dots, then fills one. Any step other than 1 or 2 fills the third dot.
     */
    private fun updateDots() {
        dotStep1?.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        dotStep2?.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        dotStep3?.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        when (step) {
            1 -> dotStep1?.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
            2 -> dotStep2?.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
            else -> dotStep3?.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // For the confirm button, the action depends on the current step.
        when (v.id) {
            R.id.btn_confirm -> {
                when (step) {
                    1 -> {
                        // Step 1 does not change the step here. The move to step 2 happens inside
                        // the request callback of bindListeners.
                        bindListeners()
                        AnalyticsTracker.trackDialogClick("赚现金", 8, "下一步")
                    }

                    2 -> {
                        step = 3
                        refreshStep()

                        AnalyticsTracker.trackDialogClick("赚现金", 9, "下一步")
                    }

                    else -> {
                        // The final confirm closes the dialog and posts event code 12 through
                        // EventBusUtil.
                        dismiss()
                        EventBusUtil.postEvent(12)

                        AnalyticsTracker.trackDialogClick("赚现金", 10, "下一步")
                    }
                }
            }

            R.id.iv_reward_step_2_double -> {
                startDoubleAd()

                AnalyticsTracker.trackDialogClick("赚现金", 9, "点击翻倍")
            }

            R.id.close_btn -> {
                dismiss()
            }
        }
        // Every click is reported to the tracking helper after handling, including clicks on views
        // not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     *  领取奖励
     */
    @SuppressLint("CheckResult")
    @Suppress("DEPRECATION")
    private fun bindListeners() {
        // The button stays disabled until the request callback runs, which blocks double submits
        // while the request is in flight.
        confirmButton?.isEnabled = false
        val path = "/callshow-account/api/point/new_three_award"
        RequestUtil.requestPost(path, BaseModel::class.java, null, object : Callback2<Optional<BaseModel>> {
            override fun accept(result: Optional<BaseModel>) {
                // The guard makes a second call at step 2, such as after the doubling ad, only
                // re-enable the button instead of redrawing. The callback ignores the response
                // body, so any result it receives counts as done.
                if (step != 2) {
                    step = 2
                    refreshStep()
                }
                confirmButton?.isEnabled = true
            }
        })
    }

    /**
     *  翻倍
     */
    private fun startDoubleAd() {
        val adWorkerParams = AdWorkerParams()
        // A null banner container means this ad is not placed into the dialog's layout.
        adWorkerParams.bannerContainer = null
        doubleAdHelper = AdWorker(activity, SceneAdRequest("205"), adWorkerParams,
                object : AdEventListener(){
                    override fun onAdClosed() {
                        doubleImage?.visibility = View.INVISIBLE
                        // Counts the step-2 reward text from +500 up to +1000 over 1000 ms. The
                        // 500 and 1000 values are fixed here, not taken from paramData.
                        val anim = ValueAnimator.ofInt(500, 1000)
                        anim.duration = 1000
                        anim.addUpdateListener {
                            rewardStep2Text?.text = "+${it.animatedValue}"
                        }
                        anim.start()

                        // At step 2, this calls the same endpoint again. Because of the step
                        // guard, it only toggles the confirm button off and back on.
                        bindListeners()
                    }

                    // On failure, the double image stays visible so the user can tap it and try
                    // again.
                    override fun onAdFailed(msg: String?) {
                        Log.e("aaa", "*** showClickDoubleAd onAdFailed = $msg" + "   adPosition = 205")
                        Toast.makeText(activity, "翻倍失败，请重试", Toast.LENGTH_SHORT).show()
                    }

                    override fun onAdLoaded() {
                        doubleAdHelper?.showAd(activity)
                    }
                }
        )
        doubleAdHelper?.load()
    }

    /**
     * Makes one HTML link clickable. It holds the href key and a weak reference to a Context, so
     * the span does not keep the Activity alive.
     */
    class UrlClickSpan(clickString: String, mContext: Context) : ClickableSpan() {
        private val clickUrl: String = clickString
        private var contextRef: WeakReference<Context>? = null

        init {
            this.contextRef = WeakReference<Context>(mContext)
        }

        /**
         * Overrides the paint so that link ranges are underlined and drawn in the purple given
         * here.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = Color.parseColor("#B644F2")
        }

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            // Once the Context has been collected, the tap is only reported and nothing is opened.
            if (contextRef?.get() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                return
            }

            // Keys must match the href values written in setupPrivacyText. An unmatched key opens
            // nothing but is still reported below.
            when (clickUrl) {
                "user_protocol" -> {
                    ActivityLauncher.openUserAgreement(contextRef?.get())
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "用户协议")
                }

                "privacy" -> {
                    ActivityLauncher.openPrivacyPolicy(contextRef?.get())
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "隐私政策")
                }

                "withdrawal_rules" -> {
                    ActivityLauncher.openWithdrawRule(contextRef?.get())
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "提现规则")
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

    }
}
