/*
 * Builds the privacy-agreement dialog, whose text depends on the type passed in. Type 1 writes a
 * welcome text and an HTML link line, type 2 calls showAgreementLinks and relabels the cancel
 * button, type 3 calls showRefuseHint, and any other value keeps the layout's own text. Link text
 * comes from HTML anchors whose URLSpans are swapped for one of two nested ClickableSpans. Each
 * span maps the href user_protocol or privacy to an activity launch plus a tracking call. The show
 * methods write only into views looked up by initView, so before initView runs they do nothing.
 */
package com.obraren.callshow.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog

import java.lang.ref.WeakReference

import unnamed.AppVersionHelper
import unnamed.ActivityLauncher
import unnamed.AnalyticsTracker
import unnamed.NavigationBarUtils

/*
- desc 隐私协议
*/
open class PrivacyAgreementDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
	private val hostActivity: Activity = activity
	var contentView: TextView? = null
	var privacyAgreementView: TextView? = null
	/**
	 * Looked up only for type 2; for every other type this stays null.
	 */
	var cancelButton: TextView? = null

	override fun getLayoutResId(): Int {
		return R.layout.dialog_privacy_agreement
	}

	@SuppressLint("SetTextI18n")
	override fun initView(view: View) {
		// Neither an outside touch nor a cancel request such as back dismisses this dialog.
		setCanceledOnTouchOutside(false)
		setCancelable(false)
		contentView = view.findViewById(R.id.tv_content)
		privacyAgreementView = view.findViewById(R.id.tv_privacy_agreement)

		// 1：首次说明协议，2：再次确认协议，3：拒绝后挽留
		when (type) {
			2 -> {
				cancelButton = view.findViewById(R.id.btn_dialog_cancel)
				// The non-null assertion throws if the layout has no btn_dialog_cancel view.
				cancelButton!!.text = "不同意,退出APP"
				showAgreementLinks()
			}
			3 -> showRefuseHint()
			1 -> {
				contentView!!.text = "欢迎来到" + AppVersionHelper.getAppName(context, context.getPackageName()) + "！\n" +
					"1、为更好地提供浏览推荐、来电秀使用、购买商品等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息（可能涉及账户、交易、设备等相关信息）；\n" +
					"2、未经您同意，我们不会从第三方获取、共享或对外提供您的信息；\n" +
					"3、您可以访问、更改、删除您的个人信息，我们也将提供注销、投诉方式。"
				privacyAgreementView?.run {
					val builder = StringBuilder()
						.append("<font color=\"#333333\">点击阅读</font>")
						.append("<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#D038D8\">用户协议</font></a>")
						.append("<font color=\"#333333\">与</font>")
						.append("<a style=\"text-decoration:none;\" href='privacy'><font color=\"#D038D8\">隐私政策</font></a>")

					// fromHtml turns each anchor into a URLSpan. The visible text here is 13
					// characters long, so the two links cover ranges 4 to 8 and 9 to 13.
					text = Html.fromHtml(builder.toString())
					highlightColor = Color.TRANSPARENT
					// LinkMovementMethod routes taps to ClickableSpans, and assigning it makes the
					// TextView keep its text as a Spannable, which the cast below relies on. The
					// transparent highlight hides the tap highlight box.
					movementMethod = LinkMovementMethod.getInstance()
					val currentText = text
					val end = currentText.length
					val spannable: Spannable = getText() as Spannable
					val urlSpans: Array<URLSpan> = spannable.getSpans<URLSpan>(0, end, URLSpan::class.java)
					val stylesBuilder = SpannableStringBuilder(currentText)
					// clearSpans drops every span fromHtml produced, including the font colors.
					// The loop then puts an UnderlinedLinkSpan on each old URLSpan's exact range,
					// so link color and clicks come from that span.
					stylesBuilder.clearSpans()
					for (urlSpan in urlSpans) {
						val span: UnderlinedLinkSpan =
							PrivacyAgreementDialog.UnderlinedLinkSpan(
								urlSpan.url,
								hostActivity
							)
						stylesBuilder.setSpan(
							span,
							spannable.getSpanStart(urlSpan),
							spannable.getSpanEnd(urlSpan),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
						)
					}
					// The rebuilt text holds no URLSpan, so a tap never opens the href as a web
					// address.
					text = stylesBuilder
				}
			}
			else -> {
			}
		}
	}

	override fun getWidth(): Int {
		//比屏幕宽度小73dp
		return NavigationBarUtils.getScreenWidth(hostActivity) - NavigationBarUtils.dp2px(hostActivity, 73f)
	}

	/**
	 * Returns the activity passed to the constructor.
	 */
	fun bindListeners(): Activity {
		return hostActivity
	}

	fun getType(): Int {
		return type
	}

	/**
	 * Does the same HTML-to-span swap as type 1, but with PlainLinkSpan, so both titles show with
	 * no underline. The second text view then gets a fixed prompt.
	 */
	fun showAgreementLinks() {
		contentView?.run {
			val linkText = "根据国家规定，需同意协议内容方可进入应用，您可以通过阅读完整版" +
				"<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#2DA3FF\">《用户协议》</font></a>" +
				"<a style=\"text-decoration:none;\" href='privacy'><font color=\"#2DA3FF\">《隐私政策》</font></a>"
			setText(HtmlCompat.fromHtml(linkText, HtmlCompat.FROM_HTML_MODE_LEGACY))
			highlightColor = Color.TRANSPARENT
			movementMethod = LinkMovementMethod.getInstance()
			val text = text
			val spannable: Spannable = getText() as Spannable
			val urlSpans: Array<URLSpan> =
				spannable.getSpans<URLSpan>(0, getText().length, URLSpan::class.java)
			val builder = SpannableStringBuilder(text)
			builder.clearSpans()
			for (urlSpan in urlSpans) {
				val span: PlainLinkSpan =
					PrivacyAgreementDialog.PlainLinkSpan(
						urlSpan.url,
						hostActivity
					)
				builder.setSpan(
					span,
					spannable.getSpanStart(urlSpan),
					spannable.getSpanEnd(urlSpan),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
			}
			setText(builder)
		}
		privacyAgreementView?.run { text = "如您同意，请点击“同意”开始接受我们的服务。" }
	}

	@SuppressLint("SetTextI18n")
	fun showRefuseHint() {
		contentView?.run {
			text = "T^T真的残忍拒绝吗？\n" +
				"开启精彩来电秀就差这一步了！"
			textAlignment = View.TEXT_ALIGNMENT_CENTER
		}
		privacyAgreementView?.run {
			visibility = View.GONE
		}
	}

	/**
	 * Keeps the context in a WeakReference, so a span left inside a TextView does not keep the
	 * activity from being collected.
	 */
	class UnderlinedLinkSpan(
		clickString: String,
		context: Context
	) : ClickableSpan() {
		private var contextRef: WeakReference<Context>? = null
		private val url: String = clickString

		init {
			contextRef = WeakReference(context)
		}

		override fun onClick(widget: View) {
			// Once the context has been collected, only the auto-track click call runs and no page
			// opens.
			if (contextRef?.get() == null) {
				SensorsDataAutoTrackHelper.trackViewOnClick(widget)
				return
			}
			// url is the href from the HTML. Any value other than user_protocol or privacy opens
			// nothing but still reaches the tracking call below.
			if (url == "user_protocol") {
				ActivityLauncher.openUserAgreement(contextRef?.get())
				AnalyticsTracker.trackDialogClick("启动页", 21, "用户协议")
			} else if (url == "privacy") {
				ActivityLauncher.openPrivacyPolicy(contextRef?.get())
				AnalyticsTracker.trackDialogClick("启动页", 21, "隐私政策")
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(widget)
		}

		override fun updateDrawState(ds: TextPaint) {
			// Forces an underline and a fixed color, whatever link color the TextView has.
			ds.isUnderlineText = true
			ds.color = Color.parseColor("#D038D8")
		}
	}

	/**
	 * Has the same click handling as UnderlinedLinkSpan and is used by showAgreementLinks. Only
	 * updateDrawState differs: no underline and a different fixed color.
	 */
	class PlainLinkSpan(
		clickString: String,
		context: Context
	) : ClickableSpan() {
		private var contextRef: WeakReference<Context>? = null
		private val url: String = clickString

		init {
			contextRef = WeakReference(context)
		}

		override fun onClick(widget: View) {
			if (contextRef?.get() == null) {
				SensorsDataAutoTrackHelper.trackViewOnClick(widget)
				return
			}
			if (url == "user_protocol") {
				ActivityLauncher.openUserAgreement(contextRef?.get())
				AnalyticsTracker.trackDialogClick("启动页", 21, "用户协议")
			} else if (url == "privacy") {
				ActivityLauncher.openPrivacyPolicy(contextRef?.get())
				AnalyticsTracker.trackDialogClick("启动页", 21, "隐私政策")
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(widget)
		}

		override fun updateDrawState(ds: TextPaint) {
			ds.isUnderlineText = false
			ds.color = Color.parseColor("#2DA3FF")
		}
	}
}
