/*
 * Full-screen update prompt that reads the version name, package size, description and download
 * URL from its arguments bundle. The update button hands the URL to `AppVersionHelper.download`
 * together with a label built from the app name. Both buttons are tracked and then dismiss the
 * dialog.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.AnalyticsTracker;
import unnamed.AppVersionHelper;

/**
 * 检查版本更新弹窗
 */
public class CheckUpdateDialog extends BaseDialog {

    public ImageView closeView;

    public TextView versionView;

    public TextView apkSizeView;

    public TextView desView;

    public TextView updateButton;

    /**
     * Set only from the arguments in `initView`; it stays null when there are none.
     */
    public String downloadUrl;

    public CheckUpdateDialog() {
    }

    public CheckUpdateDialog(FragmentActivity mActivity) {
        super(mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_update;
    }

    @Override
    public void initView(View contentView) {
        closeView = contentView.findViewById(R.id.iv_close);
        versionView = contentView.findViewById(R.id.tv_version);
        apkSizeView = contentView.findViewById(R.id.tv_apk_size);
        desView = contentView.findViewById(R.id.tv_des);
        updateButton = contentView.findViewById(R.id.btn_update);
        // Expected keys are "versionName", "apkSize" (float), "des" and "downloadUrl"; a missing
        // key yields null or 0f, and an apkSize of 12.5 shows as "大约消耗：12.5M".
        Bundle bundle = getArguments();
        if (bundle != null) {
            String version = bundle.getString("versionName");
            float apk = bundle.getFloat("apkSize");
            String des = bundle.getString("des");
            downloadUrl = bundle.getString("downloadUrl");
            versionView.setText(version);
            apkSizeView.setText("大约消耗：" + apk + "M");
            desView.setText(des);
        }
        registerClick(R.id.iv_close);
        registerClick(R.id.btn_update);
    }

    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.btn_update) {
            AnalyticsTracker.trackDialogClick("首页", 1, "立即更新");
            // An empty URL skips the download, but the dialog still dismisses.
            if (!TextUtils.isEmpty(downloadUrl)) {
                String appName = getResources().getString(R.string.app_name);
                String description = appName + "新版本下载";
                AppVersionHelper.download(downloadUrl, appName, description, getContext());
            }
            dismiss();
        } else if (viewId == R.id.iv_close) {
            AnalyticsTracker.trackDialogClick("首页", 1, "关闭");
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }
}
