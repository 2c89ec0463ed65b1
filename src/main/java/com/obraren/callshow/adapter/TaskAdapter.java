/*
 * Shows reward tasks as list rows. Each bind loads the task icon, builds a title that carries
 * progress, and styles the reward tag, button and count from the done state. For three task types
 * the bind also writes the finish count into CallShowSettings, so those stored values are
 * refreshed whenever such a row is bound.
 */
package com.obraren.callshow.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.TaskData;

import java.util.List;

import unnamed.CacheManager;
import unnamed.CallShowSettings;
import unnamed.ImageOptions;

public class TaskAdapter extends BaseQuickAdapter<TaskData.TaskInfo, BaseViewHolder> {

    public int taskType;

    /**
     * Starts with no data list; rows are supplied afterwards.
     */
    public static TaskAdapter createForType(int taskType) {
        return new TaskAdapter(taskType, R.layout.task_item, null);
    }

    public TaskAdapter(int taskType, int layout, @Nullable List<TaskData.TaskInfo> data) {
        super(layout, data);
        this.taskType = taskType;
    }

    @Override
    public void convert(BaseViewHolder helper, TaskData.TaskInfo item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvCoinTip = helper.getView(R.id.tv_coin_tip);
        TextView tvContent = helper.getView(R.id.tv_content);
        View btnReceive = helper.getView(R.id.btn_receive);
        ImageView ivCoinTag = helper.getView(R.id.iv_coin_tag);
        TextView tvCoinCount = helper.getView(R.id.tv_coin_count);

        // The default task icon is used both while the image loads and when it fails.
        ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().url(item.getImg())
                .placeholder(R.mipmap.ic_task_icon_default).error(R.mipmap.ic_task_icon_default).build();
        // Types 101, 103 and 102 each store the finish count under their own settings key; any
        // other type stores nothing.
        switch (item.getType()) {
            case 101:
                CallShowSettings.putInt("TaskCallShowSetNum", item.getFinishNum());
                break;
            case 103:
                CallShowSettings.putInt("TaskRingSetNum", item.getFinishNum());
                break;
            case 102:
                CallShowSettings.putInt("TaskWallPaperSetNum", item.getFinishNum());
                break;
        }
        CacheManager.getInstance().getImageLoader().loadImage(ivIcon, imageOptions, ivIcon.getContext());
        // With a positive target, progress is appended to the title. For example, title "Share"
        // with finish 2 and num 5 gives "Share(2/5)" with the 2 in yellow. With num 0 or less only
        // the plain title is shown.
        tvCoinTip.setText(item.getNum() > 0 ? Html.fromHtml(item.getTitle() + "(<font color=\"#FFDD03\">" + item.getFinishNum() + "</font>/" + item.getNum() + ")")
                : item.getTitle());
        tvContent.setText(item.getSubTitle());

        // Icon style 1 selects one tag image; every other style value falls back to the other.
        ivCoinTag.setImageResource(item.getIconStyle() == 1 ? R.mipmap.ic_ks_video_top_coin : R.mipmap.ic_red_package);

        // Done tasks hide the tag, dim the button to 60% opacity and replace the icon text with a
        // fixed label.
        ivCoinTag.setVisibility(item.isDone() ? View.GONE : View.VISIBLE);

        btnReceive.setAlpha(item.isDone() ? 0.6f : 1.0f);

        tvCoinCount.setText(item.isDone() ? "已领取" : item.getIconText());
    }
}
