package com.obraren.callshow.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.obraren.callshow.base.bean.ThemeData

/** A tap on a row's picture: the theme is no longer new, and the adapter's ThemeClickEvent previews it. */
class ContentClickListener(private val ivType: ImageView, private val adapter: OldUserCallShowRecommendAdapter, private val data: ThemeData, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        data.isNew = false
        ivType.visibility = View.GONE
        adapter.clickEvent.onContentClick(data, holder.adapterPosition)
    }
}

/** A tap on a row's button: the theme is no longer new, and the adapter's ThemeClickEvent sets it. */
class ButtonClickListener(private val ivType: ImageView, private val adapter: OldUserCallShowRecommendAdapter, private val data: ThemeData, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        data.isNew = false
        ivType.visibility = View.GONE
        adapter.clickEvent.onButtonClick(data, holder.adapterPosition)
    }
}
