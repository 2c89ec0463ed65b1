/*
 * Wraps an inflated tips layout in a frame and exposes a setter for its text line.
 */
package com.talsalin.something.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.talsalin.something.R

class XmossAdTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :  FrameLayout(context, attrs, defStyleAttr) {

    var tvContent: TextView? = null
    init {
        init()
    }
    private fun init (){
        addView(LayoutInflater.from(context).inflate(R.layout.xmoss_layout_ad_tips,null).apply {
            tvContent = findViewById(R.id.tv_content)
        })
    }

    /**
     * Does nothing if the layout had no tv_content view, since tvContent then stays null.
     */
    fun setContent(content: String) {
        tvContent?.text = content
    }
}
