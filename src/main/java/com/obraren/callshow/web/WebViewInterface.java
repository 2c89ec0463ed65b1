/*
 * The constructor fixes the close action, either a page view's close or a container's closePage,
 * so the page's close call works the same in both hosts. JavaScript calls arrive on a WebView
 * background thread, so close posts the action to the main thread. destroy clears the action, so
 * later calls do nothing.
 */
package com.obraren.callshow.web;

import android.webkit.JavascriptInterface;

import com.obraren.callshow.util.RequestUtil;

import org.json.JSONObject;

import unnamed.MainThreadHandler;
import unnamed.WebContainer;
import unnamed.WebPageView;

/**
 * The pages' JS bridge (window.CALLSHOWBridge): the page can read the common request header and
 * close its screen.
 */
public class WebViewInterface {

    private Runnable closer;

    public WebViewInterface(WebPageView page) {
        this.closer = page::close;
    }

    public WebViewInterface(WebContainer container) {
        this.closer = container::closePage;
    }

    @JavascriptInterface
    public String getPhead() {
        JSONObject phead = RequestUtil.getPhead();
        // A null header becomes an empty string rather than null for the page.
        return phead == null ? "" : phead.toString();
    }

    @JavascriptInterface
    public void close() {
        // Read once, so the null check and the post use the same value even if destroy runs at
        // that moment.
        Runnable action = closer;
        if (action != null) {
            MainThreadHandler.post(action);
        }
    }

    public void destroy() {
        closer = null;
    }
}
