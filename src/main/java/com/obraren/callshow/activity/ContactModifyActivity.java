/*
 * Shows the device's contacts in an indexed list next to the current default call-show theme and
 * ring name, and sends taps to video previews or other settings screens. initialize builds the
 * views before loading themes and contacts, so the adapter and index bar exist before data is
 * passed to them. Tapping a contact matches its phone number against the stored theme list, then
 * either plays a local video or opens theme details at that list position. A banner asking to
 * enable notifications appears while notifications are off, and it is checked again on every
 * resume.
 */
package com.obraren.callshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ContactAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.ContactItemDecoration;
import com.obraren.callshow.view.IndexBar;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.ExitHelper;
import unnamed.PathUtil;
import unnamed.StatusBarHelper;

public class ContactModifyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.fl_notify_tips)
    public FrameLayout flNotifyTipsLayout;
    @BindView(R.id.rcy_contact)
    public RecyclerView mRcyContact;
    @BindView(R.id.index_bar)
    public IndexBar mIndexBar;
    @BindView(R.id.index_bar_toast)
    public TextView mIndexBarToast;
    @BindView(R.id.btn_theme_setting)
    public ImageView mBtnThemeSetting;
    @BindView(R.id.tv_theme_name)
    public TextView mThemeName;
    @BindView(R.id.btn_ring_setting)
    public ImageView mBtnRingSetting;
    @BindView(R.id.tv_ring_name)
    public TextView mRingName;

    public ContactAdapter adapter;
    /**
     * Filled at construction and reloaded in initData. findThemeIndex returns positions into this
     * list, so the list must not change between that lookup and the themes.get call that uses the
     * result.
     */
    public List<ThemeData> themes = PathUtil.getThemes();
    public List<ContactInfo> contacts;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactModifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_modify;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        StatusBarHelper.setTransparentStatusBar(this, true);
        initView();
        initListeners();
        initData();
    }

    private void initView() {
        initActionBar();
        int visibility = ExitHelper.isNotificationEnabled(this) ? View.GONE : View.VISIBLE;
        flNotifyTipsLayout.setVisibility(visibility);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcyContact.setLayoutManager(layoutManager);
        // contacts has not been loaded yet here; initData loads it after the views are set up and
        // passes it to the adapter then.
        adapter = ContactAdapter.create(contacts, 1, this);
        mRcyContact.setAdapter(adapter);
        mIndexBar.setLayoutManager(layoutManager);
        mIndexBar.setToastView(mIndexBarToast);
        mBtnThemeSetting.setOnClickListener(this);
        mBtnRingSetting.setOnClickListener(this);
        adapter.setListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onItemClick(int position, ContactInfo info) {
                AnalyticsTracker.trackClick("我的主题", "查看视频", "联系人");
                // A negative index means no stored theme carries this contact's number, so the tap
                // only records the analytics event.
                int index = findThemeIndex(info);
                if (index >= 0) {
                    ThemeData themeData = themes.get(index);
                    // A local theme plays straight from the video path for its id. Any other theme
                    // opens the detail screen at the same index, labelled with the "mine_theme"
                    // source.
                    if (themeData.isLocal()) {
                        SimpleVideoPlayActivity.start(ContactModifyActivity.this, PathUtil.getVideoPath(themeData.getId()));
                    } else {
                        ThemeDetailsActivity.start(ContactModifyActivity.this, new VideoActivityData("mine_theme", "我的主题"), index);
                    }
                }
            }
        });
    }

    private void initData() {
        themes = PathUtil.getThemes();
        contacts = CallShowPermission.loadContacts(this);
        adapter.b(contacts);
        mIndexBar.setDataSource(contacts);
        mRcyContact.addItemDecoration(new ContactItemDecoration(this, contacts));
        ThemeData currentTheme = PathUtil.getCurrentTheme();
        // Both labels keep the placeholder text if there is no current theme, its title is empty,
        // or the stored ring name is empty.
        String themeName = "未设置";
        if (currentTheme != null && !TextUtils.isEmpty(currentTheme.getTitle())) {
            themeName = currentTheme.getTitle();
        }
        String ringName = "未设置";
        if (!TextUtils.isEmpty(CallShowSettings.getString("currentRingName"))) {
            ringName = CallShowSettings.getString("currentRingName");
        }
        mThemeName.setText(themeName);
        mRingName.setText(ringName);
    }

    private void initListeners() {
    }

    private void initActionBar() {
        mActionBar.setTitle("我的主题");
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back, ring and theme buttons share this handler and are told apart by view id. The
        // auto-track call after the switch runs for every click, including ids that match no case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ring_setting:
                ActivityLauncher.launch(105, this);
                break;
            case R.id.btn_theme_setting:
                AnalyticsTracker.trackClick("我的主题", "查看视频", "默认来电秀");
                ThemeData currentTheme = PathUtil.getCurrentTheme();
                // A local current theme is previewed directly from PathUtil.getVideoPath(). If
                // there is no current theme, or it is not local, the screen with code 7 opens
                // instead.
                if (currentTheme != null && currentTheme.isLocal()) {
                    SimpleVideoPlayActivity.start(this, PathUtil.getVideoPath());
                } else {
                    ActivityLauncher.launch(7, this);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @OnClick(R.id.iv_switcher)
    public void onNotifyOpenClick(View v) {
        ExitHelper.openNotificationSettings(this);
        AnalyticsTracker.trackClick("我的主题", "开启通知权限", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // unbind sets this field to null, so the check skips the refresh once the bindings are
        // gone. Otherwise the banner is re-evaluated here, which updates it when the user returns
        // from the settings opened by onNotifyOpenClick.
        if (flNotifyTipsLayout != null) {
            int visibility = ExitHelper.isNotificationEnabled(this) ? View.GONE : View.VISIBLE;
            flNotifyTipsLayout.setVisibility(visibility);
        }
    }

    /**
     * Returns the position of the first theme whose phone number equals the contact's after all
     * spaces are removed. It returns -1 if the list is null or empty, if either number is empty,
     * or if nothing matches. For example, "138 0000 1111" and "13800001111" both become
     * "13800001111" and match.
     */
    private int findThemeIndex(ContactInfo contact) {
        if (themes == null || themes.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < themes.size(); i++) {
            ThemeData themeData = themes.get(i);
            if (!TextUtils.isEmpty(themeData.getPhoneNumber()) && !TextUtils.isEmpty(contact.getPhoneNum())) {
                if (TextUtils.equals(themeData.getPhoneNumber().replace(" ", ""), contact.getPhoneNum().replace(" ", ""))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
