/*
 * Shows a horizontal list of theme topics fetched from the server. Tapping an item records an
 * analytics click and opens SpecialTopicActivity for that item. init sets up the RecyclerView and
 * adapter, and loadData stores the activity and starts the request. showTopics hands the result to
 * both the adapter and the topics field, which onItemClick indexes into. Until loadData's response
 * arrives, topics and activity can still be null.
 */
package com.obraren.callshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.SpecialTopicActivity;
import com.obraren.callshow.adapter.SpecialTopicAdapter;
import com.obraren.callshow.base.base.BaseView;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.bean.ThemeClassificationListData;
import com.obraren.callshow.util.RequestUtil;

import java.util.List;

import unnamed.AnalyticsTracker;

public class SpecialTopicView extends BaseView {

    public RecyclerView listView;
    public SpecialTopicAdapter adapter;
    /**
     * The same list that is given to the adapter, so a click position maps straight to an element
     * here.
     */
    public List<ThemeClassificationData> topics;
    public Activity activity;

    public SpecialTopicView(Context context) {
        super(context);
    }

    public SpecialTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_specialtopic;
    }

    @Override
    public void init() {
        listView = findViewById(R.id.specialtopic_list);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal scrolling; the item decoration below receives 16 as its argument.
        manager.setOrientation(RecyclerView.HORIZONTAL);

        listView.setLayoutManager(manager);
        listView.addItemDecoration(new HorizontalItemDecoration(16));

        adapter = new SpecialTopicAdapter();
        listView.setAdapter(adapter);

        // onItemClick is passed to adapter.a as a BaseQuickAdapter.j through a method reference.
        adapter.a((BaseQuickAdapter.j) this::onItemClick);
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position > this.topics.size()) {
            return;
        }

        ThemeClassificationData item = this.topics.get(position);
        // A null entry is skipped without tracking or launching anything.
        if (item == null) {
            return;
        }

        // Tracks the click with the item's name, then launches with the activity saved by
        // loadData.
        AnalyticsTracker.trackClick("首页",item.getName(),"");
        SpecialTopicActivity.launch(activity, item);
    }

    public void loadData(final Activity activity) {
        this.activity = activity;

        // Sends type=1 as the request parameter; the response is unwrapped through getData and
        // then getList, and if either returns null the Optional stays empty, so showTopics is not
        // called and the current list stays.
        RequestUtil.request("/callshow-account/api/app/material/materialclassifylist",
                ThemeClassificationListData.class, param -> param.put("type", "1"),
                optional -> optional.map(ThemeClassificationListData::getData)
                        .map(ThemeClassificationListData.Data::getList)
                        .ifPresent(this::showTopics));
    }


    private void showTopics(List<ThemeClassificationData> topics) {
        // The reference is kept before the list goes to adapter.b, so clicks resolve against the
        // same list the adapter shows.
        this.topics = topics;
        adapter.b(topics);
    }
}
