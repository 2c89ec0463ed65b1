/*
 * Loads one web page, picked at random from the redirectUrl array inside the redirectDto argument,
 * once the fragment is both resumed and visible to the user; redirectLoaded limits this to one
 * attempt per instance. onResume and setUserVisibleHint each check the other's flag, so whichever
 * of the two arrives last triggers the load. The page title fills the action bar, progress of 99
 * or more hides loading, and load errors show the failure view, whose retry reloads currentUrl. A
 * RingWebInterface is exposed to page scripts as KuYinExt and released in onDestroy.
 */
package com.obraren.callshow.fragment;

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
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.web.RingWebInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WidgetTipManager;
import unnamed.WebUtils;

public class WebFragment extends BaseFragment implements View.OnClickListener, RingWebInterface.Callback {

    @BindView(R.id.load_fail_view)
    public LoadFailView mLoadFailView;
    /**
     * Set after every onResume and never cleared, so it only records that a resume has happened.
     */
    public boolean wasResumed;
    public boolean visibleToUser = false;

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.web_view)
    public WebView mWebView;

    public String currentUrl;

    public RingWebInterface webInterface;

    /**
     * Static entry used by the chrome client to route the received page title to this fragment's
     * action bar.
     */
    public static void applyPageTitle(WebFragment fragment, String title) {
        fragment.setBarTitle(title);
    }

    private void setBarTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    /**
     * When the bar is shown, the common request JSON is sent as a "phead" header, or an empty
     * string when buildCommonJson returns null. Otherwise the URL is loaded with no extra headers.
     */
    private void loadPageUrl(String url, boolean shouldDisplayActionBar) {
        if (shouldDisplayActionBar) {
            Map<String, String> extraHeaders = new HashMap<>();
            JSONObject object = RequestUtil.buildCommonJson();
            extraHeaders.put("phead", object == null ? "" : object.toString());

            mWebView.loadUrl(url, extraHeaders);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url, extraHeaders);
        } else {
            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        }
    }

    private void initView() {
        configureWebView();
        hideBackButton();

        mLoadFailView.setOnRefreshListener(new LoadFailView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh does nothing until a page URL has been chosen.
                WebFragment.this.refreshContent();
            }
        });
    }

    /**
     * Set before any parsing. A missing argument, bad JSON or an empty array therefore still
     * blocks every later attempt.
     */
    public boolean redirectLoaded = false;

    private void loadRedirectPage() {
        if (redirectLoaded) {
            return;
        }
        redirectLoaded = true;
        Bundle args = getArguments();
        if (args != null) {
            String redirectDto = args.getString("redirectDto");
            if (redirectDto != null) {
                try {
                    JSONObject dto = new JSONObject(redirectDto);
                    JSONArray urlArray = dto.optJSONArray("redirectUrl");
                    if (urlArray != null && urlArray.length() > 0) {
                        // nextInt picks an index from 0 to length-1, for example 0..2 for three
                        // URLs.
                        String url = urlArray.getString(new Random().nextInt(urlArray.length()));
                        if (!TextUtils.isEmpty(url)) {
                            currentUrl = url;
                            // The argument defaults to true. Any shownav query value other than
                            // "1" (for example shownav=0) hides the bar. When the value is absent
                            // or "1", the argument's choice stands, so a false argument stays
                            // false even with shownav=1.
                            boolean showActionBar = args.getBoolean("shownav", true);

                            String withTitle = WebUtils.getUrlParameter(url, "shownav");
                            if (!TextUtils.isEmpty(withTitle) && !TextUtils.equals("1", withTitle)) {
                                showActionBar = false;
                            }
                            setActionBarVisible(showActionBar);
                            // This load sends no phead header.
                            mWebView.loadUrl(url);
                            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
                            showLoadingDialog();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged. Nothing loads, and redirectLoaded stays set.
                    e.printStackTrace();
                }
            }
        }
    }


    private void hideBackButton() {
        mActionBar.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Enables JavaScript, DOM storage, the database, app cache and file access, and zoom without
     * on-screen controls. Mixed content is allowed in compatibility mode only on API 21 and later,
     * since that setter exists only there.
     */
    private void configureWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);

        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // A threshold of 99 rather than 100 hides loading even when the reported progress
                // stops short of 100.
                if (i >= 99) {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                applyPageTitle(WebFragment.this, title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int i, String description, String url) {
                super.onReceivedError(webView, i, description, url);

                // Any load error shows the failure view; its retry calls refreshContent.
                if (mLoadFailView != null) {
                    mLoadFailView.show();
                }
            }
        });

        webInterface = new RingWebInterface(getActivity(), this);
        // Page scripts reach the interface under the name KuYinExt.
        mWebView.addJavascriptInterface(webInterface, "KuYinExt");
    }


    @Override
    public void initialize(Bundle savedInstanceState) {
        initView();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The back icon moves back in the page history only when there is history; otherwise the
        // click does nothing.
        if (view.getId() == R.id.iv_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();

        if (webInterface != null) {
            webInterface.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the page can go back. Otherwise it passes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!wasResumed || !visibleToUser) {
            if (visibleToUser) {
                loadRedirectPage();
            }
        }
        wasResumed = true;
    }

    @Override
    public void stopPlayback() {
        // The script is posted to the UI thread because WebView calls must run there, whichever
        // thread invokes this callback.
        if (mWebView == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            mWebView.evaluateJavascript("javascript:KY.ine.stopPlay()", null);
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visibleToUser = isVisibleToUser;
        if (visibleToUser && wasResumed) {
            loadRedirectPage();
        }

        if (!visibleToUser) {
            // Each time the page becomes hidden, the widget tip check runs.
            WidgetTipManager.checkWidgetTip();
        }

    }

    @Override
    public void refreshContent() {
        // Reloads the last chosen URL, hides the failure view and shows loading again. It does
        // nothing before a URL has been chosen.
        if (!TextUtils.isEmpty(currentUrl)) {
            mWebView.loadUrl(currentUrl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, currentUrl);
            mLoadFailView.hide();
            showLoadingDialog();
        }
    }

    private void setActionBarVisible(boolean val) {
        if (mActionBar != null) {
            mActionBar.setVisibility(val ? View.VISIBLE : View.GONE);
        }
    }
}
