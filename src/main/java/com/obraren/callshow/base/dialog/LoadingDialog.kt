/*
 * Shows a small dimmed loading indicator with an optional background and caption. Its animation
 * starts when the view is set up and stops on dismiss.
 */
package com.obraren.callshow.base.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obraren.callshow.base.R
import com.obraren.callshow.base.view.LoadingView

internal class LoadingDialog(
    activity: Activity,
    private val loadingText: String?,
    private val showBackground: Boolean
) : BaseDialog(activity) {

    private var loadingView: LoadingView? = null

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_loading
    }

    override fun initView(contentView: View) {
        val window = window
        // Dims the window behind the dialog to 0.2 of full dim.
        window?.setDimAmount(0.2f)
        loadingView = contentView.findViewById(R.id.loading_view)
        if (showBackground) {
            loadingView?.setBackgroundResource(R.drawable.loading_bg)
        }
        loadingView?.startLoading()
        contentView.findViewById<TextView>(R.id.dialog_video_loading_title)?.apply {
            // A null or empty loadingText leaves the layout's own caption in place.
            if (!TextUtils.isEmpty(loadingText)) {
                text = loadingText
            }
        }
    }

    override fun dismiss() {
        // dismissSafely ends in dismiss(), so guarded dismissals also stop the animation.
        super.dismiss()
        loadingView?.stopLoading()
    }
}
