/*
 * Binds a WEIXIN account through social login and returns RESULT_OK to the caller on success.
 * Callers start it through either static starter, passing pageName and dialogName extras that
 * afterSetContentView reports to analytics. initView builds the agreement text with two clickable
 * spans and routes the back and login buttons to onClick. A successful login shows a toast, sets
 * the result and finishes; a failed login only shows a toast.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;

import unnamed.ActivityLauncher;
import unnamed.SocialLoginHelper;
import unnamed.AnalyticsTracker;
import unnamed.StatusBarHelper;
import unnamed.ToastHelper;

public class WechatBindActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    public ImageView mBtnBack;
    @BindView(R.id.btn_login)
    public View mBtnLogin;
    @BindView(R.id.tv_protocal)
    public TextView mTvProtocal;

    /**
     * The activity variant, so the reply arrives in the activity's onActivityResult under
     * requestCode. dialogName is an int and is read back with a default of 0.
     */
    public static void startForResult(Activity activity, String pageName, int dialogName, int requestCode) {
        Intent intent = new Intent(activity, WechatBindActivity.class);
        intent.putExtra("pageName", pageName);
        intent.putExtra("dialogName", dialogName);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initView() {
        SpannableStringBuilder builder = new SpannableStringBuilder("\u767b\u9646\u5373\u5df2\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u300a\u9690\u79c1\u534f\u8bae\u300b");
        // The text is 18 characters long, so these spans cover [6,12) and [12,18), the second
        // ending exactly at the end; any change to the text needs new offsets. Flag 17 is
        // SPAN_INCLUSIVE_EXCLUSIVE.
        builder.setSpan(new ProtocolSpan(0), 6, 12, 17);
        builder.setSpan(new ProtocolSpan(1), 12, 18, 17);
        // Colors the same two ranges as the clickable spans.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9445")), 6, 12, 17);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9445")), 12, 18, 17);
        // A highlight color of 0 is transparent, so a tapped link shows no highlight box.
        mTvProtocal.setHighlightColor(0);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        mTvProtocal.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocal.setText(builder);
        mBtnBack.setOnClickListener(this::onClick);
        mBtnLogin.setOnClickListener(this::onClick);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_back) {
            if (id == R.id.btn_login) {
                AnalyticsTracker.trackClick("\u7ed1\u5b9a\u5fae\u4fe1\u9875\u9762", "\u5fae\u4fe1\u767b\u5f55\u6309\u94ae", "");
                // Only onSuccess sets RESULT_OK and finishes; a failure keeps the page open so the
                // user can retry.
                SocialLoginHelper.login(SHARE_MEDIA.WEIXIN, this, new SocialLoginHelper.Callback() {
                    @Override
                    public void onFailure() {
                        ToastHelper.showToast("\u5fae\u4fe1\u7ed1\u5b9a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    }

                    @Override
                    public void onSuccess() {
                        ToastHelper.showToast("\u5fae\u4fe1\u7ed1\u5b9a\u6210\u529f\uff01");
                        WechatBindActivity.this.setResult(-1);
                        WechatBindActivity.this.finish();
                    }
                });
            }
        } else {
            // Finishes without setResult, so the caller receives RESULT_CANCELED.
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void startForResultFromFragment(Fragment fragment, String pageName, int dialogName, int requestCode) {
        // The fragment variant, so the reply is delivered to the fragment's onActivityResult
        // rather than its host activity's.
        Intent intent = new Intent(fragment.getContext(), WechatBindActivity.class);
        intent.putExtra("pageName", pageName);
        intent.putExtra("dialogName", dialogName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void afterSetContentView(Bundle bundle) {
        StatusBarHelper.setTransparentStatusBar(this, false);
        initView();
        Intent intent = getIntent();
        // dialogName falls back to 0 when the extra is missing.
        AnalyticsTracker.trackBuyProductDialog(intent.getStringExtra("pageName"), intent.getIntExtra("dialogName", 0));
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_wechat_bind;
    }

    /**
     * 协议链接，type 为 0 打开用户协议，为 1 打开隐私协议
     */
    public static class ProtocolSpan extends ClickableSpan {
        /**
         * 0 opens the user agreement and 1 the privacy policy; any other value only records the
         * click.
         */
        public int type;

        public ProtocolSpan(int type) {
            this.type = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View view) {
            if (type == 0) {
                // The application object is passed rather than the view's context.
                ActivityLauncher.openUserAgreement(CallShowApplication.getMyApplication());
            } else if (type == 1) {
                ActivityLauncher.openPrivacyPolicy(CallShowApplication.getMyApplication());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            super.updateDrawState(paint);
            // Keeps the default link drawing but removes its underline.
            paint.setUnderlineText(false);
        }
    }
}
