/*
 * Builds a list of choices for the incoming-call screen and marks the one CallView has stored. The
 * list holds either the answer ways or the accept/reject button pairs. Each row's bean is filled
 * from CallView's arrays in array order. So a row's position equals the index that is written back
 * through CallView when the user picks it.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.adapter.EditCallAdapter;
import com.obraren.callshow.bean.EditCallBean;
import com.obraren.callshow.call.CallView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the incoming-call screen's answer way (extra "edit_type" 1) or its accept and reject
 * buttons (2); the choice is stored at once and CallView uses it.
 */
public class EditCustomCallViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unknown "edit_type" falls to the button-style list, since only 1 selects
        // answer ways.
        boolean answerWay = getIntent().getIntExtra("edit_type", 2) == 1;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(answerWay ? "个性接挂" : "个性按钮");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 48, 0, 48);
        root.addView(title);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 lets the list take all the height left under the title.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        List<EditCallBean> beans = new ArrayList<>();
        int count = answerWay ? CallView.ANSWER_WAYS.length : CallView.BUTTON_STYLES.length;
        for (int i = 0; i < count; i++) {
            EditCallBean bean = new EditCallBean();
            bean.type = answerWay ? 1 : 2;
            // Answer-way beans get only a title and button beans only the two resources; the other
            // fields keep their defaults.
            if (answerWay) {
                bean.title = CallView.ANSWER_WAYS[i];
            } else {
                // Each BUTTON_STYLES row holds the accept resource at [0] and the reject resource
                // at [1].
                bean.acceptRes = CallView.BUTTON_STYLES[i][0];
                bean.rejectRes = CallView.BUTTON_STYLES[i][1];
            }
            beans.add(bean);
        }
        EditCallAdapter adapter = new EditCallAdapter(this);
        adapter.updateItems(beans, true);
        // The stored index doubles as the list position, which holds because the beans follow the
        // array order.
        adapter.selectPosition(answerWay ? CallView.getAnswerWay(this) : CallView.getButtonStyle(this));
        adapter.setListener(bean -> {
            // The tapped bean's position in beans is its array index, so the third row gives 2.
            // That index is stored at once, with no confirm step.
            int index = beans.indexOf(bean);
            if (answerWay) {
                CallView.setAnswerWay(this, index);
            } else {
                CallView.setButtonStyle(this, index);
            }
        });
        list.setAdapter(adapter);
    }
}
