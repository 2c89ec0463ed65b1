/*
 * Tip dialog shown after a permission is refused. BaseDialog takes its layout, size and gravity
 * from the overrides here. The close icon and the confirm button both dismiss the dialog and
 * record an analytics click. Confirm first forwards the click to the caller's listener.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog

import unnamed.AnalyticsTracker
import unnamed.NavigationBarUtils

/**
 * 权限拒绝的提示弹窗
 */
open class PermissionDisagreeTipsDialog(private val activity: Activity, private val confirmListener: View.OnClickListener?) : BaseDialog(activity), View.OnClickListener {

    override fun initView(view: View) {
        findViewById<ImageView>(R.id.iv_dialog_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_confirm)?.setOnClickListener(this)
    }

    override fun getHeight(): Int {
        // Size is fixed at 305 × 340 dp, converted to pixels using the activity's display metrics.
        return  NavigationBarUtils.dp2px(activity, 340f)
    }

    override fun getWidth(): Int {
        return NavigationBarUtils.dp2px(activity, 305f)
    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun getLayoutResId(): Int {
        return R.layout.dialog_permission_disagree_tips
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_dialog_close -> {
                dismissSafely()
                AnalyticsTracker.trackDialogClick("视频详情页", 77,"关闭")
            }
            R.id.tv_dialog_confirm -> {
                // The caller's listener runs before dismissal and receives the clicked view.
                confirmListener?.onClick(view)
                dismissSafely()
                AnalyticsTracker.trackDialogClick("视频详情页", 77,"我知道了")
            }
        }
        // Called after every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
