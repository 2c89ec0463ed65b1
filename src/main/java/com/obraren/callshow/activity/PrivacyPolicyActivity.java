/*
 * Shows the privacy policy page in a WebView under a titled action bar, and exposes a JavaScript
 * bridge object to the page. init colors the status bar, then builds the action bar and configures
 * the WebView, which loads a fixed policy address. The WebPageView methods let their caller close
 * the screen or run script in the page: callJs builds script text and evaluateJs runs it as a
 * javascript: URL. The back key steps back through the page history before it leaves the screen.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.web.WebViewInterface;

import unnamed.ChannelUtil;
import unnamed.WebUtils;
import unnamed.WebPageView;

public class PrivacyPolicyActivity extends BaseActivity
        implements WebPageView, View.OnClickListener {
    /**
     * Exposed to page scripts as CALLSHOWBridge and built with this activity as its WebPageView.
     */
    public WebViewInterface webBridge;

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.web_view)
    public WebView mWebView;

    private void initActionBar() {
        mActionBar.setTitle("隐私政策");
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        mActionBar.setTextColor(Color.parseColor("#333333"));
    }

    private void initUi() {
        initActionBar();
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for both the bridge and evaluateJs to work.
        webSettings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Together these fit the page width to the screen when it loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // The mixed content setting exists only from Lollipop on, so older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient());

        // A plain WebViewClient makes link navigation load inside this WebView instead of another
        // app.
        mWebView.setWebViewClient(new WebViewClient());

        webBridge = new WebViewInterface(this);
        // Registered before loadUrl, because an interface becomes visible to scripts only on the
        // next page load.
        mWebView.addJavascriptInterface(webBridge, "CALLSHOWBridge");

        String url = "https://policy.example/scenead-frontend/qa/policy?prdid=15251";
        ChannelUtil.initChannel();
        mWebView.loadUrl(url);
        // Also reports the loaded URL to the analytics helper.
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
    }

    @Override
    public void init(Bundle bundle) {
        setStatusBarColor(Color.WHITE);
        initUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes through the page history, and only when no history is left does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void evaluateJs(String script) {
        // A null view or empty script does nothing; for example, script "f(1)" runs by loading
        // "javascript:f(1)", and any exception is only printed.
        if (mWebView != null && !TextUtils.isEmpty(script)) {
            try {
                String url = "javascript:" + script;
                mWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callJs(String func, Object value) {
        // Script text comes from WebUtils.buildJsCall and then runs through the same path as
        // evaluateJs.
        evaluateJs(WebUtils.buildJsCall(func, value));
    }

    @Override
    public Activity getActivity() {
        // Both return this activity, so one object serves as activity and as context.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
