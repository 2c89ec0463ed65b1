// Stand-in for the ad SDK's web page fragment: a plain page that says what it stands in for and
// which address it was given.
package com.obraren.sceneadsdk.adcore.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SceneWebFragment extends Fragment {

    private String url;
    private TextView textView;

    public static SceneWebFragment newInstance() {
        return new SceneWebFragment();
    }

    public void loadUrl(String url) {
        this.url = url;
        if (textView != null) {
            textView.setText(text());
        }
    }

    private String text() {
        return "Ad SDK web page" + (url == null ? "" : ": " + url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        textView.setText(text());
        return textView;
    }
}
