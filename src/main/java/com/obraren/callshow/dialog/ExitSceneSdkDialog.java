/*
 * Shows a confirm/cancel dialog with a promotional line and loads a banner ad at position 17 into
 * its container. onCreate inflates the layout, sizes the window to full screen width, then binds
 * the views, which also starts the ad load. Callers supply button behavior through
 * setButtonListeners. Neither button dismisses the dialog by itself.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.DisplayUtils;

public class ExitSceneSdkDialog extends AppCompatDialog implements View.OnClickListener {
    public Activity activity;

    public TextView tvContent;
    public Button btnConfirm;
    public Button btnCancel;
    public FrameLayout mFlAdContainer;
    /**
     * Both come from setButtonListeners. Either may be null, in which case that button only
     * records the analytics click.
     */
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public AdWorker mAdWorker;

    public ExitSceneSdkDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 防止用户点击对话框之外的区域关闭对话框
        setCanceledOnTouchOutside(false);

        // 设置布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_scene_sdk, null);
        // Only outside taps are blocked. setCancelable is left at its default, so the back key
        // still cancels this dialog.
        setContentView(view);

        setupWindow();

        // Binding comes last because it needs the inflated view, and it begins the ad request as
        // soon as the dialog is created.
        bindViews(view);
    }

    public void setButtonListeners(View.OnClickListener confirm, View.OnClickListener cancel) {
        this.confirmListener = confirm;
        this.cancelListener = cancel;
    }

    private void setupWindow() {
        Window window = getWindow();

        // If the dialog has no window, the default size and background are kept.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is the full screen width in pixels from DisplayUtils. With the transparent
            // window background, only the inflated layout draws.
            params.width = DisplayUtils.getScreenWidth(activity);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    public void bindViews(View view) {
        tvContent = view.findViewById(R.id.tv_content);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnCancel = view.findViewById(R.id.btn_cancel);
        mFlAdContainer = view.findViewById(R.id.fl_ad_container);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        SpannableString span = new SpannableString("最高领取100万金币");
        // Bolds characters 4 to 6, the digits 100, because the end index 7 is exclusive.
        span.setSpan(new StyleSpan(Typeface.BOLD), 4, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(span);


        String adPosition = "17";
        loadAd(adPosition);
    }

    private void loadAd(final String adPosition) {
        AdWorkerParams p = new AdWorkerParams();

        p.setBannerContainer(mFlAdContainer);
        // The listener reads mAdWorker, which is assigned here before loadDefault is called, so it
        // is set when the load completes.
        mAdWorker = new AdWorker(activity, new SceneAdRequest(adPosition), p, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // Removes whatever the container held, and its background, before the worker shows
                // the ad.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.setBackground(null);
                mAdWorker.showAd(activity);
            }

            @Override
            public void onAdFailed(String msg) {
                // A failure is only logged, so the container keeps its existing content and
                // background.
                Log.e("aaa", "*** setupAd onAdFailed = " + msg + "   adPosition = " + adPosition);
            }


            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }


            @Override
            public void onVideoFinish() {

            }
        });

        mAdWorker.loadDefault();
    }
}
