/*
 * A titled card listing one category of tasks, chosen by an integer XML attribute matching
 * TaskType. init reads that value before building the views, because initView uses it to pick both
 * the adapter and the title. The card becomes visible once setData receives a non-empty list, and
 * taps on tasks not yet done go to the TaskClickListener. showBgAnimation and hideBgAnimation
 * pulse and clear a background image.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.TaskAdapter;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.bean.TaskData;

import java.util.List;

import unnamed.TaskCallback;

public class TaskView extends BaseConstraintLayout {

    public TextView titleView;
    public RecyclerView taskRecycler;
    public ImageView bgAnimView;

    /**
     * Set from the XML attribute in init; 0, which is newUser, when the attribute gives no value.
     */
    public int taskType;

    public TaskAdapter taskAdapter;

    public TaskClickListener clickListener;

    public ValueAnimator alphaAnimator;

    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_task;
    }

    @Override
    public void init(Context mContext, AttributeSet attributeSet) {
        TypedArray array = mContext.obtainStyledAttributes(attributeSet, R.styleable.TaskView);
        if (array != null) {
            // getIndex(0) takes the first attribute of this styleable actually set in XML, so the
            // value is found whatever its position in the styleable.
            taskType = array.getInteger(array.getIndex(0), 0);
            array.recycle();
        }
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_task_type);
        taskRecycler = findViewById(R.id.rcy_task);
        bgAnimView = findViewById(R.id.iv_bg_anim);

        // Scrolling is left to the enclosing scroll container rather than the list itself.
        taskRecycler.setNestedScrollingEnabled(false);
        taskRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        taskRecycler.addItemDecoration(new TaskItemDecoration());
        taskAdapter = TaskAdapter.createForType(taskType);
        taskRecycler.setAdapter(taskAdapter);
        // daily gives the second title; limited and any unknown value share the third.
        titleView.setText(taskType == TaskType.newUser ? "新人奖励" : (taskType == TaskType.daily ? "每日任务" : "限时推荐"));

        // Item taps pass only the position on; dispatchTaskClick looks up the task.
        taskAdapter.a(new BaseQuickAdapter.j() {
            @Override
            public void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                dispatchTaskClick(i);
            }
        });
    }

    @Override
    public void onClick(int viewId) {

    }

    /**
     * A null or empty list returns early without hiding the card or clearing rows already shown.
     */
    public void setData(List<TaskData.TaskInfo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        taskAdapter.b(data);
    }

    public void setOnTaskClickListener(TaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Tasks marked done are ignored, and the callback passed along is empty, so nothing here
     * reacts to its result.
     */
    private void dispatchTaskClick(int position) {
        TaskData.TaskInfo task = taskAdapter.getItem(position);
        if (task != null && !task.isDone()) {
            if (clickListener != null) {
                clickListener.onTaskClick(task, result -> {});
            }
        }
    }

    @Deprecated
    public void refreshItem(int position, boolean hasRedPacket) {
        // Rebinds one row when the position is below the item count.
        if (taskAdapter != null && position < taskAdapter.getItemCount()) {
            taskAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Plays three fade-in and fade-out pulses in each 4000 ms run; repeat count 1 plays the run
     * twice, about 8 seconds in all, and then hides the image. The animator is built once and
     * reused until hideBgAnimation drops it.
     */
    public void showBgAnimation() {
        if (bgAnimView != null) {
            bgAnimView.setVisibility(VISIBLE);
        }
        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f, 1f, 0f);
            alphaAnimator.setDuration(4000);
            alphaAnimator.setRepeatCount(1);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (bgAnimView != null) {
                        bgAnimView.setAlpha((float) animator.getAnimatedValue());
                    }
                }
            });

            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (bgAnimView != null) {
                        bgAnimView.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (bgAnimView != null) {
                        bgAnimView.setVisibility(GONE);
                    }
                }
            });
        }
        alphaAnimator.start();
    }

    /**
     * Hides the image at once; clearing the field makes the next showBgAnimation build a fresh
     * animator with its listeners.
     */
    public void hideBgAnimation() {
        if (bgAnimView != null) {
            bgAnimView.setVisibility(GONE);
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.removeAllListeners();
            alphaAnimator = null;
        }

    }

    /**
     * Values for the XML attribute read in init.
     */
    public interface TaskType {
        int newUser = 0;
        int daily = 1;
        int limited = 2;
    }

    /**
     * Called from dispatchTaskClick, only for tasks that are not done.
     */
    public interface TaskClickListener {
        /**
         * @param task     任务对象
         */
        void onTaskClick(TaskData.TaskInfo task, TaskCallback callback);
    }
}
