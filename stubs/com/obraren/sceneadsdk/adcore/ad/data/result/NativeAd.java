// Stand-in for the ad SDK's native (self-rendered) ad data: a placeholder that says "Ad". Registering
// the view counts as shown; a click on the click view is reported as an ad click.
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

public class NativeAd<T> {

    private IAdListener listener;

    public NativeAd(IAdListener listener) {
        this.listener = listener;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad";
    }

    public String getBtnText() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImageUrlList() {
        return Collections.singletonList("");
    }

    public int getAdTag() {
        return android.R.drawable.ic_dialog_info;
    }

    public void registerView(ViewGroup container, View clickView) {
        clickView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        if (listener != null) {
            listener.onAdShowed();
        }
    }
}
