/*
 * A bottom-anchored dialog offers to share one ThemeData to WeChat or QQ as a web link, to copy a
 * share text to the clipboard, or to cancel. initView gets the UMShareAPI instance and routes all
 * four buttons to onClick, which picks a branch by view id. The two social branches first run
 * bindListeners and stop with a toast when the link, image or title is empty. Each action that
 * goes ahead records analytics and dismisses the dialog, and the share API is released when the
 * window detaches.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.callshow.R
import com.obraren.callshow.base.bean.ThemeData
import com.obraren.callshow.base.dialog.BaseDialog
import unnamed.AnalyticsTracker
import unnamed.ShareHelper

/**
 * 主题分享对话框
 */
class ShareThemeDialog(
    private val activity: Activity,
    private val themeData: ThemeData,
    private val pageTitle: String,
) : BaseDialog(activity), View.OnClickListener {

    /**
     * Handed to every shareWeb call; all four callbacks are empty, so share outcomes are not acted
     * on.
     */
    class ShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
        }

        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        }

    }

    /**
     * One instance, shared by the WeChat and QQ branches.
     */
    private val shareListener = ShareListener()

    /**
     * These stay null until initView runs; the safe calls there tolerate an id missing from the
     * layout.
     */
    private var wechatButton: TextView? = null
    private var qqButton: TextView? = null
    private var linkButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Null before initView; released in onDetachedFromWindow.
     */
    private var shareApi: UMShareAPI? = null

    override fun getLayoutResId(): Int = R.layout.dialog_share_theme

    override fun initView(view: View) {
        // Must be set before any click, because a null here makes the share branches skip the
        // share call but still track and dismiss.
        shareApi = UMShareAPI.get(activity)

        wechatButton = findViewById(R.id.tv_wechat)
        qqButton = findViewById(R.id.tv_qq)
        linkButton = findViewById(R.id.tv_link)
        cancelButton = findViewById(R.id.tv_cancel)

        wechatButton?.setOnClickListener(this)
        qqButton?.setOnClickListener(this)
        linkButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
    }

    /**
     * A null view or an unlisted id matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wechat -> {
                if (bindListeners()) {
                    shareApi?.let {
                        // Passes shareUrl, title, imageUrl and the fixed promo sentence from
                        // buildShareContent for the WeChat target.
                        ShareHelper.shareWeb(activity, it, SHARE_MEDIA.WEIXIN, themeData.shareUrl, themeData.title, themeData.imageUrl, buildShareContent(), shareListener)
                    }

                    // The fourth argument tells the channels apart: 1 here, 2 for QQ and 3 for the
                    // copied link; the third is 1 in every branch.
                    AnalyticsTracker.trackShareClick(themeData.id, themeData.title, 1, 1)
                    // Each branch passes the page title, the constant 25 and a label for the
                    // pressed button.
                    AnalyticsTracker.trackDialogClick(pageTitle, 25, "微信")
                    dismissSafely()
                }
            }
            R.id.tv_qq -> {
                if (bindListeners()) {
                    shareApi?.let {
                        ShareHelper.shareWeb(activity, it, SHARE_MEDIA.QQ, themeData.shareUrl, themeData.title, themeData.imageUrl, buildShareContent(), shareListener)
                    }

                    AnalyticsTracker.trackShareClick(themeData.id, themeData.title, 1, 2)
                    AnalyticsTracker.trackDialogClick(pageTitle, 25, "QQ")
                    dismissSafely()
                }
            }
            // Unlike the social branches, this one has no bindListeners check, so an empty
            // shareUrl or title is still copied.
            R.id.tv_link -> {
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is the app name, and the body is buildShareText, which embeds the
                // title and shareUrl.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), buildShareText()))
                Toast.makeText(activity, "已复制到剪贴板，去分享吧", Toast.LENGTH_SHORT).show()

                AnalyticsTracker.trackShareClick(themeData.id, themeData.title, 1, 3)
                AnalyticsTracker.trackDialogClick(pageTitle, 25, "复制链接")

                dismissSafely()
            }
            R.id.tv_cancel -> {
                // Here the dialog is dismissed before the click is tracked, the reverse of the
                // other branches.
                dismissSafely()
                AnalyticsTracker.trackDialogClick(pageTitle, 25, "取消")
            }
        }
    }

    /**
     * 构造分享的内容
     */
    private fun buildShareContent(): String {
        // Depends only on the app name, not on the theme: every theme gets the same description.
        return "我在${activity.getString(R.string.app_name)}看到这个视频太棒了，免费送给你设置！"
    }

    /**
     * 构造分享的文字
     */
    private fun buildShareText(): String {
        // Unlike buildShareContent, this embeds the theme: for a title "Sea" it reads "#Sea 送你…",
        // followed by the URL.
        return "#设置专属来电秀# #${themeData.title} 送你免费专属来电视频，点击此链接设置>>${themeData.shareUrl} 我已经设置了，你还等什么"
    }

    /**
     * 检查分享链接、图片和标题是否齐全，不齐全时提示分享失败
     * @return 齐全返回true，否则返回false
     */
    private fun bindListeners(): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so a null field also fails.
        if (TextUtils.isEmpty(themeData.shareUrl) || TextUtils.isEmpty(themeData.imageUrl) || TextUtils.isEmpty(themeData.title)) {
            Toast.makeText(activity, "分享失败，请重试", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The safe call covers a dialog that detaches before initView has assigned shareApi.
        shareApi?.release()
    }

    override fun getGravity(): Int {
        // Pins the dialog to the bottom of the screen and pairs with the ShareDialogStyle
        // animations below.
        return Gravity.BOTTOM
    }

    override fun setWindowAnimations(): Int {
        return R.style.ShareDialogStyle
    }
}
