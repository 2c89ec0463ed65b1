/*
 * Binds each theme item into a recommendation row. For each row it loads the theme's cover image
 * into the content view, shows a type badge only for new themes, and attaches click handlers to
 * the image and the OK button. Images go through CacheManager's shared image loader, with options
 * built fresh for every row.
 */
package com.obraren.callshow.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obraren.callshow.R
import com.obraren.callshow.base.bean.ThemeData
import unnamed.CacheManager
import unnamed.ImageOptions
import unnamed.PlaceholderUtils
import unnamed.ThemeClickEvent

class OldUserCallShowRecommendAdapter(data: List<ThemeData>, val clickEvent: ThemeClickEvent) : BaseQuickAdapter<ThemeData, BaseViewHolder>(R.layout.dialog_old_user_call_show_recommend_item, data) {
    /**
     * These two fields are reassigned on every convert call, so they hold the views of the most
     * recently bound row rather than any particular one.
     */
    lateinit var ivContent: ImageView
    lateinit var btnOk: Button

    override fun convert(holder: BaseViewHolder?, data: ThemeData?) {
        holder?.apply {
            val ivType = getView<ImageView>(R.id.iv_dialog_old_user_call_show_recommend_type)
            ivContent = getView(R.id.iv_dialog_old_user_call_show_recommend_content)
            btnOk = getView(R.id.btn_dialog_old_user_call_show_recommend_ok)
            data?.apply {
                // A zero coverColor falls back to a color chosen by row position. For example,
                // coverColor 0 at position 3 uses colorForPosition(3). The same drawable serves as
                // both the placeholder and the error image.
                val placeholder =
                    if (coverColor == 0) PlaceholderUtils.colorForPosition(adapterPosition) else coverColor
                val colorDrawable = ColorDrawable(placeholder)
                // Cross-fade and center-crop are turned on only for themes that are not local.
                val options = ImageOptions.ImageOptionsBuilder()
                    .placeholder(colorDrawable)
                    .error(colorDrawable)
                    .url(imageUrl)
                    .setCrossFade(!isLocal)
                    .setCenterCrop(!isLocal)
                    .build()
                CacheManager.getInstance().apply { imageLoader.loadImage(ivContent, options, ivContent.context) }
                ivType.visibility = if (isNew) View.VISIBLE else View.GONE
                ivContent.setOnClickListener(ContentClickListener(ivType, this@OldUserCallShowRecommendAdapter, data, holder))
                btnOk.setOnClickListener(ButtonClickListener(ivType, this@OldUserCallShowRecommendAdapter, data, holder))
            }
        }
    }


}
