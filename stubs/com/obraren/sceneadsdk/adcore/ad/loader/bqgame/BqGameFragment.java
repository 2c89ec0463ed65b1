// Stand-in for the ad SDK's mini-game page: a plain page that says what it stands in for.
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class BqGameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setText("Mini games");
        return textView;
    }
}
