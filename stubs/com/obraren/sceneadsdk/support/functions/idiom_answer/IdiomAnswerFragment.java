// Stand-in for the ad SDK's idiom quiz page: a plain page that says what it stands in for.
package com.obraren.sceneadsdk.support.functions.idiom_answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IdiomAnswerFragment extends Fragment {

    public static IdiomAnswerFragment newInstance() {
        return new IdiomAnswerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setText("Idiom quiz");
        return textView;
    }
}
