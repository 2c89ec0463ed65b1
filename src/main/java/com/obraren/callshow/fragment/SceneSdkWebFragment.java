/*
 * Hosts a SceneWebFragment child that loads one page chosen at random from the "redirectDto"
 * argument, and times how long the user stays on it. The child is created and added the first time
 * the fragment becomes visible, and later visibility changes are passed on to it. A FragmentTimer
 * starts on visibility only when key_show_widget_tip_in_idiom_frg was true at construction; it
 * pauses on hide and on onPause, and reports once, on the first hide after it started. EventBus
 * events with what == 12 make the child run onResume again.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.sceneadsdk.adcore.web.SceneWebFragment;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.CallShowSettings;
import unnamed.Event;
import unnamed.EventBusUtil;
import unnamed.FragmentTimer;
import unnamed.StatusBarHelper;

public class SceneSdkWebFragment extends BaseFragment {

    /**
     * htmlUrl and title come from the chosen redirect entry. title is sent to screen-view tracking
     * on every visibility change once the child exists.
     */
    public String htmlUrl;
    public String title;
    public SceneWebFragment webFragment;
    /**
     * Stops the child from being added twice; it is set after the transaction is committed.
     */
    public boolean webAdded = false;
    public final FragmentTimer idiomTimer = new FragmentTimer(this,"成语答题");
    /**
     * timerStarted turns true once the timer has been started and gates both resume and the
     * report; hasReported limits that report to one per fragment instance.
     */
    public boolean timerStarted=false;
    public boolean hasReported =false;
    /**
     * Read once when the fragment object is created, so a later change to the setting does not
     * affect this instance.
     */
    public boolean showWidgetTip = CallShowSettings.getBoolean("key_show_widget_tip_in_idiom_frg",false);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scenesdk_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //容器向上偏移状态栏的高度，并以同样的内边距补回
        final View fragment_scenesdk_web_container = findViewById(R.id.fragment_scenesdk_web_container);
        // Posted so it runs after the view is attached; it returns without changes if the fragment
        // has lost its activity by then.
        fragment_scenesdk_web_container.post(() -> {
            if (getActivity() == null) {
                return;
            }
            int height = StatusBarHelper.getStatusBarHeight(getActivity().getResources());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = -height;

            fragment_scenesdk_web_container.setLayoutParams(layoutParams);
            // Padding of the same height pushes the content back down. For a 72 px bar the margin
            // is -72 and the top padding 72, so the container spans the status bar while its
            // content starts below it.
            fragment_scenesdk_web_container.setPadding(0, height, 0, 0);
        });

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration lasts as long as the view and is matched by the unregister in
        // onDestroyView, so events stop once the view is gone.
        EventBusUtil.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (webFragment != null) {
            // Covers show and hide done through fragment transactions; hidden == true is passed on
            // as not visible to the user.
            webFragment.setUserVisibleHint(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded is required because getChildFragmentManager and getArguments need an attached
        // fragment. webAdded stops a second child from being created on later visible hints.
        if (isVisibleToUser && !webAdded && isAdded()) {
            webFragment = SceneWebFragment.newInstance();
            // Must come after newInstance because loadRedirectUrl calls loadUrl on webFragment; it
            // runs before the add transaction is committed.
            loadRedirectUrl();
            getChildFragmentManager().beginTransaction().add(R.id.fragment_scenesdk_web_container, webFragment, "scenesdkweb").commitAllowingStateLoss();
            webAdded = true;
        }
        if (webFragment != null) {
            webFragment.setUserVisibleHint(isVisibleToUser);

            AnalyticsTracker.trackAppViewScreen(title, "");
        }

        // The timer starts only if showWidgetTip is true; when it is false, timerStarted stays
        // false and no report is ever sent.
        if (isVisibleToUser){
            if (showWidgetTip){
                if (idiomTimer!=null){
                    idiomTimer.start();
                    timerStarted=true;
                }
            }
        }else {
            if (idiomTimer!=null){
                idiomTimer.pause();
            }

            // Only the first hide after a start reports. For example, the sequence visible,
            // hidden, visible, hidden makes one report(true) call.
            if (timerStarted && !hasReported){
                if (idiomTimer!=null){
                    hasReported = true;
                    idiomTimer.report(true);
                }
            }
        }
    }

    /**
     * Reads the "redirectDto" JSON string, picks one element of its redirectUrl array at random,
     * parses that element as JSON and loads param.htmlUrl. A missing bundle, empty string, absent
     * or empty array, or absent param leaves title, htmlUrl and the page unchanged.
     */
    private void loadRedirectUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String redirectDtoString = bundle.getString("redirectDto");

            if (!TextUtils.isEmpty(redirectDtoString)) {
                try {

                    JSONObject dto = new JSONObject(redirectDtoString);

                    JSONArray array = dto.optJSONArray("redirectUrl");
                    if (array != null && array.length() > 0) {
                        Random random = new Random();
                        // nextInt(n) returns a value from 0 to n-1, so with three entries each of
                        // the indices 0, 1 and 2 is equally likely.
                        int i = random.nextInt(array.length());
                        // getString also accepts an element that is a nested object and returns
                        // its JSON text, so an entry may be either a string or an object.
                        String redirectJson = array.getString(i);

                        JSONObject data = new JSONObject(redirectJson);
                        JSONObject param = data.optJSONObject("param");

                        if (param != null) {
                            title = param.optString("title");
                            htmlUrl = param.optString("htmlUrl");

                            webFragment.loadUrl(htmlUrl);
                        }
                    }


                } catch (JSONException e) {
                    // A malformed entry is only logged; the child is still added, but this method
                    // loads no URL into it.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing on every onPause keeps time from counting while another screen covers this one.
        if (idiomTimer!=null){
            idiomTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes only a timer that was started while the fragment was visible.
        if (timerStarted){
            if (showWidgetTip){
                if (idiomTimer!=null){
                    idiomTimer.resume();
                }
            }
        }
    }

    @Subscribe
    public void onSunbscribe(Event event) {
        // 事件12：刷新网页页面状态
        if (event.getWhat() == 12) {
            // Calls the child's onResume directly, outside the lifecycle, so SceneWebFragment's
            // resume handling runs again while this fragment stays in place.
            resumeWeb();
        }
    }

    private void resumeWeb(){
        // Does nothing until the first visible hint, since the child is only created then.
        if (webFragment != null) {
            webFragment.onResume();
        }
    }

}
