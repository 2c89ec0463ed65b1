/*
 * Builds the main screen in code: a page container above a row of text tabs, with one lazily
 * created fragment per tab. tabIds, tabNames, fragments and tabViews are parallel lists indexed by
 * tab position. addTab fills them in init, and buildViews then draws them. Pages are added with
 * their tab id as tag, so after recreation init finds and hides them and selectTab reuses them.
 * selectTab hides the old page, shows or creates the new one, sets its user-visible hint at the
 * right moment and recolours the tabs.
 */
package com.obraren.callshow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.dialog.NewUserGuideDialog;
import com.obraren.callshow.fragment.ChengYuFragment;
import com.obraren.callshow.fragment.CustomSettingFragment;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.callshow.fragment.RecommendShowFragment;
import com.obraren.callshow.fragment.SimpleKSShortVideoFragment;
import com.obraren.callshow.fragment.SimpleMineFragment;
import com.obraren.callshow.fragment.StoreCustomSettingFragment;
import com.obraren.callshow.fragment.TaskCenterFragment;
import com.obraren.callshow.fragment.ThemeListPageFragment;
import com.obraren.callshow.fragment.trial.TrialCustomSetWallPaper;
import com.obraren.callshow.fragment.trial.TrialHomeFragment;
import com.obraren.callshow.ring.fragment.RingFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerConfigStore;
import unnamed.CallEventMessage;
import unnamed.EventBusUtil;
import unnamed.NavigationBarUtils;

/**
 * The main screen: the bottom tabs and their pages. The "tab" extra (a page id) picks the tab
 * shown. The custom tab holds the call-show customising (own video, buttons, answer style). Store-check
 * mode keeps home (trial version), recommend, custom (store version), a local-video wallpaper tab,
 * ringtones and a reduced mine page, without the ad-content and reward tabs. Event 10 shows the tab
 * bar, 11 hides it (the recommend feed's red-packet item), 13 (red-packet tap) opens the task center.
 * The server's new-user pop (the launch's flag) shows as NewUserGuideDialog over the first page.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab ids are page ids, used in the "tab" extra and as fragment tags; positions come from
     * tabIds.indexOf.
     */
    public static final int TAB_RECOMMEND = 4;
    public static final int TAB_HOME = 7;
    public static final int TAB_IDIOM = 10;
    public static final int TAB_RING = 105;
    public static final int TAB_FUN_VIDEO = 106;
    public static final int TAB_TASK = 107;
    public static final int TAB_MINE = 108;
    public static final int TAB_CUSTOM = 109;
    public static final int TAB_WALLPAPER = 110;

    /**
     * The page that opened the main screen ("fromPage" extra), read by the analytics.
     */
    public static String fromPage;

    /**
     * fragments holds null for each tab until it is first selected; after init in normal mode, all
     * eight entries are null.
     */
    private final List<Integer> tabIds = new ArrayList<>();
    private final List<String> tabNames = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private LinearLayout tabBar;
    private int containerId;
    /**
     * -1 means no tab has been shown yet, which lets selectTab tell the first page apart.
     */
    private int currentIndex = -1;
    /**
     * Passed on to the home page's newInstance; it is null when launch got none.
     */
    private List<MainTab> mainTabs;

    /**
     * Without a source intent no "tab" extra is set, so init opens home.
     */
    public static void launch(Context context, boolean storeCheckHide, List<MainTab> mainTabs, Intent sourceIntent) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("storeCheckHide", storeCheckHide);
        if (mainTabs != null) {
            // Copied into an ArrayList, which is Serializable, so the list can travel in the
            // extra.
            intent.putExtra("mainTabs", new ArrayList<>(mainTabs));
        }
        if (sourceIntent != null) {
            intent.putExtra("tab", sourceIntent.getIntExtra("tab", TAB_HOME));
            intent.putExtra("fromPage", sourceIntent.getStringExtra("fromPage"));
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra falls back to the application's own store-check flag.
        boolean storeCheckHide = intent.getBooleanExtra("storeCheckHide",
                CallShowApplication.getCallShowApplication().isStoreCheckHide());
        mainTabs = (List<MainTab>) intent.getSerializableExtra("mainTabs");
        // The static is overwritten on each creation, and a missing extra sets it to null.
        fromPage = intent.getStringExtra("fromPage");
        // Normal mode gives home, recommend, custom, ring, fun video, idiom, task and mine (8
        // tabs). Store-check mode gives home, recommend, custom, wallpaper, ring and mine (6).
        // Positions therefore differ between modes: ring is at 3 in one and 4 in the other.
        addTab(TAB_HOME, "首页");
        addTab(TAB_RECOMMEND, "推荐");
        addTab(TAB_CUSTOM, "个性");
        if (storeCheckHide) {
            addTab(TAB_WALLPAPER, "壁纸");
        }
        addTab(TAB_RING, "铃声");
        if (!storeCheckHide) {
            addTab(TAB_FUN_VIDEO, "趣味视频");
            addTab(TAB_IDIOM, "成语");
            addTab(TAB_TASK, "赚钱");
        }
        addTab(TAB_MINE, "我的");
        buildViews(storeCheckHide);
        // After recreation the fragment manager holds the restored pages. They are hidden and put
        // back in their slots, so selectTab shows them instead of adding duplicates.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabIds.size(); i++) {
            Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabIds.get(i)));
            if (page != null) {
                fragments.set(i, page);
                page.setUserVisibleHint(false);
                restored.hide(page);
            }
        }
        restored.commitAllowingStateLoss();
        BannerConfigStore.getInstance();
        EventBusUtil.register(this);
        // An id not among the tabs, such as TAB_TASK in store-check mode, gives -1. Math.max turns
        // that into position 0, which is home.
        selectTab(Math.max(0, tabIds.indexOf(intent.getIntExtra("tab", TAB_HOME))));
        if (CallShowApplication.getCallShowApplication().isNewUserDialogShowing()) {
            new NewUserGuideDialog(this).showDialog(getSupportFragmentManager());
        }
    }

    private void addTab(int id, String name) {
        tabIds.add(id);
        tabNames.add(name);
        fragments.add(null);
    }

    /**
     * TAB_MINE, and any id not listed, falls to the default mine page.
     */
    private Fragment createFragment(int id, boolean storeCheckHide) {
        switch (id) {
            case TAB_HOME:
                return storeCheckHide ? TrialHomeFragment.newInstance(mainTabs) : ThemeListPageFragment.newInstance(mainTabs);
            case TAB_RECOMMEND:
                return new RecommendShowFragment();
            case TAB_CUSTOM:
                return storeCheckHide ? new StoreCustomSettingFragment() : new CustomSettingFragment();
            case TAB_WALLPAPER:
                return new TrialCustomSetWallPaper();
            case TAB_RING:
                return new RingFragment();
            case TAB_FUN_VIDEO:
                return new SimpleKSShortVideoFragment();
            case TAB_IDIOM:
                return new ChengYuFragment();
            case TAB_TASK:
                return new TaskCenterFragment();
            default:
                return storeCheckHide ? new SimpleMineFragment() : new MineFragmentNew();
        }
    }

    private void buildViews(boolean storeCheckHide) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        // Height 0 with weight 1 fills all the space above the tab bar.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tabIds.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(tabNames.get(i));
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabViews.add(tab);
            // Each tab gets an equal width through weight 1 and a fixed height of 50dp.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, NavigationBarUtils.dp2px(this, 50), 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Kept for selectTab, which creates pages after buildViews has run.
        this.storeCheckHide = storeCheckHide;
    }

    private boolean storeCheckHide;

    /**
     * Shows the tab's page (made on first use) and hides the current one. Selecting the current
     * tab again tells its page it was reselected.
     */
    public void selectTab(int index) {
        // Tapping the shown tab again only notifies its page; nothing is hidden or recreated.
        if (index == currentIndex) {
            Fragment current = fragments.get(index);
            if (current instanceof BaseFragment) {
                ((BaseFragment) current).onTabReselected();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call currentIndex is -1, so there is nothing to hide.
        if (currentIndex >= 0 && fragments.get(currentIndex) != null) {
            Fragment old = fragments.get(currentIndex);
            old.setUserVisibleHint(false);
            transaction.hide(old);
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            fragment = createFragment(tabIds.get(index), storeCheckHide);
            fragments.set(index, fragment);
            // The tag is the tab id as text, the same tag init searches for on recreation.
            transaction.add(containerId, fragment, String.valueOf(tabIds.get(index)));
        } else {
            transaction.show(fragment);
        }
        Fragment page = fragment;
        // A page already added, such as one restored by init, is told at once that it is visible.
        if (fragment.isAdded()) {
            fragment.setUserVisibleHint(true);
        } else if (currentIndex < 0) {
            // The first page is told once it is added (the content tabs add their page then).
            transaction.runOnCommit(() -> page.setUserVisibleHint(true));
        } else {
            // A page first opened by a tab change is resumed before it is shown to the user, as the
            // pages' hints expect of a preloaded page (the mine page refreshes its points then).
            page.setUserVisibleHint(false);
            page.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    page.getLifecycle().removeObserver(this);
                    page.setUserVisibleHint(true);
                }
            });
        }
        // Allowing state loss lets an event-driven switch still go through after
        // onSaveInstanceState.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            // The selected tab's text turns #D038D8 and all the others #666666.
            tabViews.get(i).setTextColor(i == index ? Color.parseColor("#D038D8") : Color.parseColor("#666666"));
        }
        currentIndex = index;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives -1, and so does an id not among this mode's tabs; both leave the
        // current tab in place.
        int index = tabIds.indexOf(intent.getIntExtra("tab", -1));
        if (index >= 0) {
            selectTab(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CallEventMessage message) {
        switch (message.getWhat()) {
            case 10:
                tabBar.setVisibility(View.VISIBLE);
                break;
            case 11:
                tabBar.setVisibility(View.GONE);
                break;
            case 13:
                // The task tab exists only outside store-check mode, so in that mode the event is
                // ignored.
                if (tabIds.contains(TAB_TASK)) {
                    selectTab(tabIds.indexOf(TAB_TASK));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The current page handles back (a web page going back) before the activity does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment current = currentIndex >= 0 ? fragments.get(currentIndex) : null;
        // Only a BaseFragment page can consume the key. When it returns true, the activity's
        // default handling is skipped.
        if (current instanceof BaseFragment && ((BaseFragment) current).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Unregistered here to match the registration in init.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
