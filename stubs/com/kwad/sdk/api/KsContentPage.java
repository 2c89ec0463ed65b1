// Stand-in for the Kuaishou short-video content page: a plain fragment that says what it stands in
// for; it reports one finished page load and has no sub-item slots.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {

    public final KsScene scene;
    public final List<SubShowItem> subItems = new ArrayList<>();
    public boolean addSubEnable;
    private final List<OnPageLoadListener> pageLoadListeners = new ArrayList<>();
    private final PageFragment fragment = new PageFragment();

    KsContentPage(KsScene scene) {
        this.scene = scene;
        fragment.page = this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        pageLoadListeners.add(listener);
    }

    public int getSubCountInPage() {
        return 0;
    }

    public void addSubItem(List<? extends SubShowItem> items) {
        subItems.addAll(items);
    }

    public interface OnPageLoadListener {

        void onLoadStart(KsContentPage page, int pageNo);

        void onLoadFinish(KsContentPage page, int pageNo);

        void onLoadError(KsContentPage page, String msg);
    }

    public interface SubShowItem {
    }

    public static class ContentItem {

        public int materialType;
    }

    public static class PageFragment extends Fragment {

        KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(inflater.getContext());
            textView.setText("Kuaishou short video");
            for (OnPageLoadListener listener : page.pageLoadListeners) {
                listener.onLoadStart(page, 1);
                listener.onLoadFinish(page, 1);
            }
            return textView;
        }
    }
}
