/*
 * Shows a fixed 276 by 206 dp dialog from the dialog_set_ring layout that an outside touch cannot
 * close. It binds no views or listeners itself.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.view.View

import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog

import unnamed.NavigationBarUtils

open class SetRingDialog(activity: Activity) : BaseDialog(activity) {
	override fun getLayoutResId(): Int {
		return R.layout.dialog_set_ring
	}

	override fun initView(view: View) {
		setCanceledOnTouchOutside(false)
	}

	override fun getHeight(): Int {
		return NavigationBarUtils.dp2px(getContext(), 206f)
	}

	override fun getWidth(): Int {
		return NavigationBarUtils.dp2px(getContext(), 276f)
	}
}
