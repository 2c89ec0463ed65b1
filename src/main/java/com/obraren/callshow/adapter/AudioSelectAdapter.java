/*
 * Binds a list of ThemeData entries as audio tiles and keeps the selection on the entry the user
 * last tapped. convert draws each row only from the item's own flags. The row click handler flips
 * the tapped item, clears the flag on every other entry and redraws the whole list. It then passes
 * the new state to the listener set through setListener. The selection lives in the ThemeData
 * objects themselves, so the list handed to create is state shared with the caller.
 */
package com.obraren.callshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;
import java.util.Objects;

import unnamed.CacheManager;
import unnamed.ImageOptions;

public class AudioSelectAdapter extends BaseQuickAdapter<ThemeData, BaseViewHolder> {


    public interface OnThemeSelectListener{
        void onSelected(ThemeData data, boolean isSelect);
    }

    public static AudioSelectAdapter create(List<ThemeData> list){
        return new AudioSelectAdapter(R.layout.item_audio_select, list);
    }

    public AudioSelectAdapter(int layoutResId, @Nullable List<ThemeData> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ThemeData item) {
        ImageView audioImg = helper.getView(R.id.iv_cover);
        View selectMask = helper.getView(R.id.select_mask);

        TextView coinTip = helper.getView(R.id.tv_coin_tip);

        // Recorded audio has no cover URL to load, so it gets the bundled icon, while every other
        // entry loads its own image URL.
        if(item.isRecordAudio()){
            ImageOptions withDefault = new ImageOptions.ImageOptionsBuilder()
                    .imageRes(R.mipmap.img_origin_audio_icon).build();
            CacheManager.getInstance().getImageLoader().loadImage(audioImg, withDefault, audioImg.getContext());
        }else {
            CacheManager.getInstance().getImageLoader().loadImage(audioImg, item.getImageUrl(), audioImg.getContext());
        }

        // Mask and text colour both follow isSelect, so a redraw after a click is all it takes to
        // move the highlight.
        selectMask.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        coinTip.setText(item.getTitle());
        coinTip.setTextColor(item.isSelect() ? coinTip.getContext().getResources().getColor(R.color.audio_item_select_textcolor)
                : coinTip.getContext().getResources().getColor(R.color.audio_item_unselect_textcolor));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flipping rather than setting lets a second tap on the selected entry clear it,
                // which leaves nothing selected.
                item.setSelect(!item.isSelect());

                // Entries that are not equal to the tapped one by equals lose their flag, so a
                // single click never leaves two distinct entries selected.
                for (ThemeData theme : getData()) {
                    if(!Objects.equals(theme, item)){
                        theme.setSelect(false);
                    }
                }
                // A full refresh is needed because any other row may just have lost its flag.
                notifyDataSetChanged();

                if(listener != null){
                    listener.onSelected(item, item.isSelect());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Null until setListener is called; clicks still toggle selection without it.
     */
    public OnThemeSelectListener listener;

    public void setListener(OnThemeSelectListener listener) {
        this.listener = listener;
    }
}
