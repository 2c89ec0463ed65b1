/*
 * Shows a fixed-size prompt that either sends the user to notification settings or closes,
 * recording each choice in analytics. onCreate inflates the layout, sizes and positions the
 * window, then wires both buttons to onClick.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;

import unnamed.AnalyticsTracker;
import unnamed.DisplayUtils;
import unnamed.ExitHelper;

public class MineNotifyDialog extends AppCompatDialog implements View.OnClickListener {
    public Activity activity;

    public ImageView iv_close;
    public Button btn_open;

    public MineNotifyDialog(Activity context) {
        super(context);
        this.activity = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 防止用户点击对话框之外的区域关闭对话框
        setCanceledOnTouchOutside(false);
        // Also blocks the back key, so the user can close the dialog only through its two buttons.
        setCancelable(false);

        // 设置布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_mine_notify, null);
        setContentView(view);

        setupWindow();

        bindViews(view);
    }

    private void setupWindow() {
        Window window = getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is 305 by 317 dp converted to pixels. With CENTER gravity, the y offset
            // of -38 dp lifts it that far above the screen center.
            params.width = DisplayUtils.dpToPx(activity, 305);
            params.height = DisplayUtils.dpToPx(activity, 317);
            params.y = DisplayUtils.dpToPx(activity, -38);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void bindViews(View view) {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        btn_open = (Button) view.findViewById(R.id.btn_open);

        iv_close.setOnClickListener(this);
        btn_open.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            AnalyticsTracker.trackDialogClick("我的", 14, "关闭");
            dismiss();
        } else if (v.getId() == R.id.btn_open) {
            // Only this path clears the application's mCanShowStart flag; the close path leaves it
            // unchanged.
            ExitHelper.openNotificationSettings(activity);
            CallShowApplication.getCallShowApplication().setmCanShowStart(false);
            AnalyticsTracker.trackDialogClick("我的", 14, "一键开启");
            dismiss();
        }
        // Runs for every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
