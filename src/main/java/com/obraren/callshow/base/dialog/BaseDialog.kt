/*
 * Provides a base dialog whose subclasses supply a layout and fill it in initView, while this
 * class sizes the window and wires standard confirm, cancel and close buttons. On creation it
 * inflates the layout, applies window attributes from the overridable size, gravity, offset and
 * animation hooks, then binds listeners. Callers register listeners through chained setters, which
 * belong before the dialog is first shown because the dismiss listener is attached only during
 * creation. Showing and dismissing go through guards that skip the call when the owning activity
 * is finishing or destroyed.
 */
package com.obraren.callshow.base.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.obraren.callshow.base.R

abstract class BaseDialog(private val activity: Activity) : AppCompatDialog(activity) {
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    private var closeListener: View.OnClickListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * When true, each of the three standard buttons dismisses the dialog after its own listener
     * runs.
     */
    private var dismissOnClick = true

    /**
     * Only a positive value is applied as the window animation style; 0 keeps the default.
     */
    open fun setWindowAnimations(): Int {
        return 0
    }

    open fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    open fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    open fun getYOffset(): Int {
        return 0
    }

    abstract fun getLayoutResId(): Int

    abstract fun initView(contentView: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips inflation, window setup and listener binding entirely. Content is
        // set before window attributes are applied, and initView runs before bindListeners so
        // subclass views exist when the buttons are looked up.
        if (getLayoutResId() != 0) {
            val contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null)
            setContentView(contentView)
            applyWindowLayout()
            initView(contentView)
            bindListeners()
        }
    }

    open fun applyWindowLayout() {
        val window = window
        if (setWindowAnimations() > 0 && window != null) {
            window.setWindowAnimations(setWindowAnimations())
        }
        // The transparent background lets the inflated layout draw its own shape, and lp.y shifts
        // the dialog away from the position its gravity gives it.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        lp?.width = getWidth()
        lp?.height = getHeight()
        lp?.gravity = getGravity()
        lp?.y = getYOffset()
        window?.attributes = lp
    }

    private fun bindListeners() {
        // Each button is optional in the layout. The click lambdas read the listener fields at
        // click time, so those listeners may be replaced after creation.
        findViewById<View>(R.id.btn_dialog_confirm)?.apply {
            setOnClickListener {
                confirmListener?.onClick(it)
                if (dismissOnClick) {
                    dismissSafely()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<View>(R.id.btn_dialog_cancel)?.apply {
            setOnClickListener {
                cancelListener?.onClick(it)
                if (dismissOnClick) {
                    dismissSafely()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        findViewById<View>(R.id.btn_dialog_close)?.apply {
            setOnClickListener {
                closeListener?.onClick(it)
                if (dismissOnClick) {
                    dismissSafely()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Unlike the button listeners, the dismiss listener is read only here, so calling
        // setDismissListener after creation has no effect.
        setOnDismissListener(dismissListener)
    }

    fun showSafely() {
        if (isShowing || activity.isDestroyed || activity.isFinishing) {
            return
        }
        show()
    }

    fun showDialog() {
        showSafely()
    }

    fun dismissSafely() {
        if (!isShowing || activity.isDestroyed || activity.isFinishing) {
            return
        }
        dismiss()
    }

    fun setCloseListener(listener: View.OnClickListener?): BaseDialog {
        closeListener = listener
        return this
    }

    fun setConfirmListener(listener: View.OnClickListener?): BaseDialog {
        confirmListener = listener
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): BaseDialog {
        cancelListener = listener
        return this
    }

    fun setDismissOnClick(dismissOnClick: Boolean): BaseDialog {
        this.dismissOnClick = dismissOnClick
        return this
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?): BaseDialog {
        dismissListener = listener
        return this
    }

    open fun setBackgroundColor(@ColorInt color: Int) {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(color))
        }
    }
}
