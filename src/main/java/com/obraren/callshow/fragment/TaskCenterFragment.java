/*
 * A task-centre fragment. Each resume, and each time it is shown again, it sends three independent
 * requests: user points, sign state and the task list. Each answer updates only its own view, so
 * they may arrive in any order. Sign-in taps open a SignDialog in a mode chosen from the last sign
 * state. Signing in then asks the server to add points and reloads everything. Task taps switch to
 * the ring or recommend tab.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.bean.TaskData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.SignDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.TaskHeaderView;
import com.obraren.callshow.view.TaskView;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AdConfigStore;
import unnamed.ToastHelper;

/**
 * The task centre (page 107): points and the sign strip in TaskHeaderView, and the server's tasks
 * in the daily TaskView. Signing in adds points on the server, then the page reloads.
 */
public class TaskCenterFragment extends BaseFragment implements TaskHeaderView.SignActionListener,
        TaskView.TaskClickListener, SignDialog.SignActionListener {

    public TaskHeaderView headerView;
    public TaskView dailyTaskView;
    /**
     * This is the last sign state received. It stays null until one loads, and a failed load also
     * sets it back to null.
     */
    public SignStateData.SignStateInfo signState;
    /**
     * Holds the mode of the dialog last opened, so that onPositiveClick knows whether its button
     * means sign in.
     */
    public int signMode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The casts assume the layout uses these exact view types for the two ids.
        headerView = (TaskHeaderView) findViewById(R.id.task_header);
        dailyTaskView = (TaskView) findViewById(R.id.task_daily);
        headerView.setClickListener(this);
        dailyTaskView.setOnTaskClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so the data is reloaded here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    public void loadData() {
        RequestUtil.request("/callshow-account/api/user/userInfo", UserData.class, null, rsp -> {
            UserData.UserInfo userInfo = rsp.map(UserData::getData).orElse(null);
            if (userInfo != null && headerView != null) {
                AdConfigStore.setPoint(userInfo.getPoint());
                AdConfigStore.setTodayPoint(userInfo.getTodayPoint());
                // The first load sets the points directly. Later loads animate from the values
                // already shown.
                if (headerView.userInfo == null) {
                    headerView.updateUserInfo(userInfo);
                } else {
                    headerView.animatePoints(userInfo, true);
                }
            }
        });
        RequestUtil.request("/callshow-account/api/taskCenter/signInfo", SignStateData.class, null, rsp -> {
            // The field is overwritten even when the load fails, which blocks extra-reward taps
            // until a later load succeeds.
            signState = rsp.map(SignStateData::getData).orElse(null);
            if (signState != null && headerView != null) {
                headerView.updateSignState(signState);
            }
        });
        RequestUtil.request("/callshow-account/api/taskCenter/list", TaskData.class, null, rsp -> {
            // On failure the task list is null, and it is passed on to setData unchanged.
            List<TaskData.TaskInfo> tasks = rsp.map(TaskData::getData).orElse(null);
            if (dailyTaskView != null) {
                dailyTaskView.setData(tasks);
            }
        });
    }

    @Override
    public void onSignClick() {
        // The header's sign button always opens the advanced mode, whatever signState holds.
        showSignDialog(SignDialog.SignMode.ADVANCED);
    }

    @Override
    public void onExtraRewardClick() {
        if (signState == null) {
            return;
        }
        // For example, 120 seconds to the next sign gives EARN_MORE, and 0 gives FINISHED.
        showSignDialog(signState.getNextSignSeconds() > 0 ? SignDialog.SignMode.EARN_MORE : SignDialog.SignMode.FINISHED);
    }

    private void showSignDialog(int mode) {
        if (getActivity() != null) {
            signMode = mode;
            SignDialog.show(getActivity(), "任务中心", mode, signState, this);
        }
    }

    @Override
    public void onGiftClick() {
    }

    @Override
    public void onExchangeClick() {
        ActivityLauncher.openExchange(getContext());
    }

    private void signIn() {
        // loadData runs whether the sign-in succeeded or not, so the header always shows the
        // server's state. The toast appears only when points came back.
        RequestUtil.request("/callshow-account/api/taskCenter/sign", AddCoinData.class, null, rsp -> {
            AddCoinData.AddCoinInfo info = rsp.map(AddCoinData::getData).orElse(null);
            if (info != null) {
                ToastHelper.show("签到成功 +" + info.getPoint() + "金币");
            }
            loadData();
        });
    }

    @Override
    public void onNormalSignClick() {
        signIn();
    }

    /**
     * The advanced sign-in; in the other modes the button only closes the dialog over the tasks.
     */
    @Override
    public void onPositiveClick() {
        if (signMode == SignDialog.SignMode.ADVANCED) {
            signIn();
        }
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onCountdownFinish() {
        // Reloading when the countdown ends lets the header pick up the new sign state.
        loadData();
    }

    /**
     * A task is done where it is (setting a call show, a wallpaper or a ringtone completes it there):
     * a tap leads to that page, the ring tab for the ringtone task and the recommend tab for the others.
     */
    @Override
    public void onTaskClick(TaskData.TaskInfo task, unnamed.TaskCallback callback) {
        // The callback is left unused. Only type 103 goes to the ring tab; every other type goes
        // to the recommend tab.
        ActivityLauncher.launch(task.getType() == 103 ? MainActivity.TAB_RING : MainActivity.TAB_RECOMMEND, getContext());
    }
}
