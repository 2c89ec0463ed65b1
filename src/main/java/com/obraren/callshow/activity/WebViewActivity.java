/*
 * Displays the page given by the "url" intent extra in a WebView and lets that page and native
 * code call each other through the WebContainer methods. afterSetContentView configures the
 * WebView, its clients and the action bar first. Then initData reads the background, status bar
 * mode and URL, decides whether the action bar is shown, and starts a load that carries the phead
 * header. A loading indicator is shown on each load and hidden once progress reaches 99. Load
 * errors reveal LoadFailView, whose refresh reloads the same URL. Back presses and lifecycle
 * changes are reported to the page by running CALLSHOWBridgeCallback scripts.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.web.RingWebInterface;
import com.obraren.callshow.web.WebViewInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PageRouter;
import unnamed.StatusBarHelper;
import unnamed.WebContainer;
import unnamed.WebUtils;

public class WebViewActivity extends BaseActivity implements WebContainer, View.OnClickListener {
    /**
     * The bridge object exposed to page scripts as CALLSHOWBridge; it is destroyed in onDestroy.
     */
    public WebViewInterface webViewInterface;
    public RingWebInterface ringWebInterface;
    /**
     * Set from the intent in initData and reused by the refresh listener and by reload.
     */
    public String url;
    /**
     * Set true in onResume; cleared when a matching product URL is handed off to the external app.
     */
    public boolean isForeground;
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.load_fail_view)
    public LoadFailView mLoadFailView;
    @BindView(R.id.root_container)
    public View mRootContainer;
    @BindView(R.id.web_view)
    public WebView mWebView;

    private void initView() {
        initWebView();
        initActionBar();
        // Does nothing when there is no URL. Otherwise it reloads with the header, hides the fail
        // view and shows the loading indicator again.
        mLoadFailView.setOnRefreshListener(() -> {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url, true);
                if (mLoadFailView != null) {
                    mLoadFailView.hide();
                }
                showLoading();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the bridge and for the callback scripts run by runJavascript.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21. Compatibility mode lets some HTTP
            // subresources load inside HTTPS pages.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A threshold of 99 rather than 100 hides the indicator as soon as the page is
                // nearly done; it can fire several times per load.
                if (newProgress >= 99) {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the action bar title and follows in-page
                // navigation.
                updateTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The fail view is shown on any reported error and is hidden again only by its
                // refresh listener.
                if (mLoadFailView != null) {
                    mLoadFailView.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                // 淘宝商品页优先用淘宝客户端打开
                if (!TextUtils.isEmpty(pageUrl) && (pageUrl.contains("item.taobao.com") || pageUrl.contains("detail.tmall.com"))) {
                    if (isTaobaoInstalled(WebViewActivity.this)) {
                        PageRouter.openInApp(WebViewActivity.this, pageUrl, "com.taobao.taobao");
                        isForeground = false;
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, pageUrl);
            }
        });
        webViewInterface = new WebViewInterface(this);
        // The page's JavaScript reaches webViewInterface under this name, so renaming it breaks
        // every page call to the bridge.
        mWebView.addJavascriptInterface(webViewInterface, "CALLSHOWBridge");
    }

    private void reload() {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, true);
        }
    }

    /**
     * 加载网页，withHeader 为 true 时带上公共请求头
     */
    private void loadUrl(String pageUrl, boolean withHeader) {
        // With the header, the request sends "phead" holding RequestUtil.getPhead() as JSON text,
        // or an empty string when that is null. Both branches also report the load to loadUrl2
        // with the same arguments.
        if (withHeader) {
            Map<String, String> headers = new HashMap<>();
            JSONObject phead = RequestUtil.getPhead();
            headers.put("phead", phead == null ? "" : phead.toString());
            WebView webView = mWebView;
            webView.loadUrl(pageUrl, headers);
            SensorsDataAutoTrackHelper.loadUrl2(webView, pageUrl, headers);
        } else {
            WebView webView = mWebView;
            webView.loadUrl(pageUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, pageUrl);
        }
    }

    private void updateTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    private void setActionBarVisible(boolean visible) {
        if (mActionBar != null) {
            mActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The default -1 is 0xFFFFFFFF, i.e. opaque white, used when no background extra is
        // present.
        int background = intent.getIntExtra("background", -1);
        mRootContainer.setBackgroundColor(background);
        boolean fullScreen = intent.getBooleanExtra("fullScreen", false);
        boolean isWhiteStatus = intent.getBooleanExtra("isWhiteStatus", false);
        // Full-screen pages get a transparent status bar styled by isWhiteStatus. Other pages get
        // a solid status bar of color -1, which is white.
        if (fullScreen) {
            StatusBarHelper.setTransparentStatusBar(this, isWhiteStatus);
        } else {
            StatusBarHelper.setStatusBarColor(this, -1);
        }
        url = intent.getStringExtra("url");
        // 链接参数 shownav 缺省或为 1 时显示标题栏
        String showNav = WebUtils.getUrlParameter(url, "shownav");
        setActionBarVisible(TextUtils.isEmpty(showNav) || TextUtils.equals("1", showNav));
        // Without a URL nothing is loaded and no loading indicator appears.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url, true);
            showLoading();
        }
    }

    private void initActionBar() {
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        mActionBar.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // The back icon steps back through history while possible. On the first page it
            // notifies the page with onPressBack and then closes.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                runJavascript("javascript:CALLSHOWBridgeCallback.onPressBack()");
                finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bridge and hides the loading indicator so it does not outlive the page.
        if (webViewInterface != null) {
            webViewInterface.destroy();
        }
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history and consumes the event. When no history is
        // left, the page is notified and the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            runJavascript("javascript:CALLSHOWBridgeCallback.onPressBack()");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = mWebView;
        // Pages from one specific host get a stop-playback script through evaluateJavascript
        // before the general onPageHide notification.
        if (webView != null && webView.getUrl() != null && mWebView.getUrl().contains("iring.diyring.cc")) {
            mWebView.evaluateJavascript("javascript:KY.ine.stopPlay()", null);
        }
        runJavascript("javascript:CALLSHOWBridgeCallback.onPageHide()");
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        runJavascript("javascript:CALLSHOWBridgeCallback.onPageShow()");
    }

    @Override
    public void afterSetContentView(Bundle bundle) {
        initView();
        initData();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; that exception is the
     * "not installed" signal. Flag 1 is PackageManager.GET_ACTIVITIES.
     */
    private boolean isTaobaoInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.taobao.taobao", 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void runJavascript(String script) {
        // A null WebView or an empty script is ignored. The script is prefixed with "javascript:"
        // and loaded as a URL so it runs in the current page, and any exception is logged instead
        // of thrown.
        if (mWebView != null && !TextUtils.isEmpty(script)) {
            try {
                WebView webView = mWebView;
                String jsUrl = "javascript:" + script;
                webView.loadUrl(jsUrl);
                SensorsDataAutoTrackHelper.loadUrl2(webView, jsUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callJavascript(String method, Object param) {
        // WebUtils turns the method name and parameter into call text, which then runs through
        // runJavascript.
        runJavascript(WebUtils.buildJsCall(method, param));
    }

    @Override
    public Activity getActivity() {
        // Returns the activity itself, so bridge code can use the same object as both an Activity
        // and a Context.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_web_view;
    }
}
