/*
 * Shows the settings list and routes each row's click to a toggle, another screen or a request.
 * initView reads the optional user info passed in, sets the voice switch and version text, and
 * hides rows by mode. Store-check mode hides the WeChat binding row, its divider and the theme
 * line. The widget row is hidden when pinning is unsupported or the widget is already recorded as
 * added. The environment and test rows show only in the test environment. onClick dispatches on
 * the view id and then reports every click to the Sensors Data helper.
 */
package com.obraren.callshow.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.receiver.KeepAliveWidget;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.AppVersionHelper;
import unnamed.CallShowSettings;
import unnamed.EnvUtil;
import unnamed.StatusBarHelper;
import unnamed.VoiceUtil;

/**
 * 设置（从"我的"页进入）
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for the WeChat binding screen.
     */
    public static final int REQUEST_WECHAT_BIND = 2001;

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.item_voice)
    public SettingItemSwitchView mItemVoice;
    @BindView(R.id.item_about)
    public SettingItemSwitchView mItemAbout;
    @BindView(R.id.item_mine_theme)
    public SettingItemSwitchView mItemMineTheme;
    @BindView(R.id.line_mine_theme)
    public View mMineThemeLine;
    @BindView(R.id.item_mine_like)
    public SettingItemSwitchView mItemMineLike;
    @BindView(R.id.item_faq)
    public SettingItemSwitchView mItemFaq;
    @BindView(R.id.item_feedback)
    public SettingItemSwitchView mItemFeedback;
    @BindView(R.id.line_under_appwidget)
    public View mLineUnderAppWidget;
    @BindView(R.id.item_appwidget)
    public SettingItemSwitchView mItemAppWidget;
    @BindView(R.id.item_common)
    public SettingItemSwitchView mCommon;
    @BindView(R.id.item_switch_environment)
    public SettingItemSwitchView mItemSwitchEnvironment;
    @BindView(R.id.item_mm_state)
    public SettingItemSwitchView mItemWeChatBinding;
    @BindView(R.id.divide_msg_binding)
    public View divideMsgBinding;
    @BindView(R.id.item_test_setting)
    public SettingItemSwitchView mItemTestSetting;

    /**
     * "我的"页传入的用户信息，可能为null
     */
    public UserData.UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, true);
        userInfo = (UserData.UserInfo) getIntent().getSerializableExtra("userInfo");

        mActionBar.setTitle("设置");
        mActionBar.setBackButtonOnClickListener(this);

        // The switch shows the opposite of the stored disabled flag, so checked means voice
        // prompts are on.
        mItemVoice.setChecked(!VoiceUtil.isVoiceDisabled(this));
        mItemAbout.setContent("当前版本" + AppVersionHelper.getVersionName(this));

        boolean storeCheckHide = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        if (storeCheckHide) {
            mMineThemeLine.setVisibility(View.GONE);
            mItemWeChatBinding.setVisibility(View.GONE);
            divideMsgBinding.setVisibility(View.GONE);
        } else {
            refreshWeChatBinding();
        }

        // 系统不支持固定小组件或已添加时不显示小组件引导
        if (!canRequestAppWidget() || CallShowSettings.getBoolean("isKeepAliveAppWidgetAdded")) {
            mItemAppWidget.setVisibility(View.GONE);
            mLineUnderAppWidget.setVisibility(View.GONE);
        }

        // 环境切换和测试设置只在测试环境出现
        boolean testEnv = EnvUtil.isTestEnv();
        mItemSwitchEnvironment.setVisibility(testEnv ? View.VISIBLE : View.GONE);
        // The switch reflects the stored environment even while the row is hidden.
        mItemSwitchEnvironment.setChecked(CallShowSettings.isReleaseEnvironment());
        mItemTestSetting.setVisibility(testEnv ? View.VISIBLE : View.GONE);

        // Every listed row sends its clicks here. mItemAbout is not listed, so the version row
        // only displays.
        for (View item : new View[]{mItemVoice, mItemMineTheme, mItemMineLike, mItemFaq, mItemFeedback,
                mItemAppWidget, mCommon, mItemSwitchEnvironment, mItemWeChatBinding, mItemTestSetting}) {
            item.setOnClickListener(this);
        }
    }

    private void refreshWeChatBinding() {
        // A null user info counts as unbound.
        boolean bound = userInfo != null && userInfo.isLogin();
        mItemWeChatBinding.setContent(bound ? "已绑定" : "未绑定");
    }

    private boolean canRequestAppWidget() {
        // Pin requests exist from Android O (API 26) onward, and the launcher must also support
        // them.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported();
    }

    /**
     * 请求把保活小组件固定到桌面，小组件添加后会清掉isMainRequestAddAppWidget
     */
    private void requestAddAppWidget() {
        // A true return only means the pin request was made; the flag records that it was asked
        // for from here.
        if (canRequestAppWidget() && AppWidgetManager.getInstance(this)
                .requestPinAppWidget(new ComponentName(this, KeepAliveWidget.class), null, null)) {
            CallShowSettings.putBoolean("isMainRequestAddAppWidget", true);
            AnalyticsTracker.trackWidgetShowStatusWithType("设置", true, 1);
        } else {
            // Reached on older systems, on launchers without pin support, or when the request call
            // returns false.
            Toast.makeText(this, "请在桌面长按空白处，添加来电秀小组件", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful binding changes the row; the held userInfo is left as it was.
        if (requestCode == REQUEST_WECHAT_BIND && resultCode == RESULT_OK) {
            mItemWeChatBinding.setContent("已绑定");
            // Raises the static ActivityLauncher.needRefreshUserInfo flag, which this class does
            // not read itself.
            ActivityLauncher.needRefreshUserInfo = true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.item_voice:
                // 开关已被设置项切换，勾选表示开启语音提示
                VoiceUtil.setVoiceDisabled(!mItemVoice.isSwitchChecked(), this);
                break;
            case R.id.item_mine_theme:
                ContactModifyActivity.start(this);
                AnalyticsTracker.trackClick("设置", "我的来电秀", "");
                break;
            case R.id.item_mine_like:
                startActivity(new Intent(this, MineLikeRingActivity.class).putExtra("type", 0));
                AnalyticsTracker.trackClick("设置", "我的喜欢", "");
                break;
            case R.id.item_faq:
                ActivityLauncher.launchFaq(this);
                AnalyticsTracker.trackClick("设置", "常见问题", "");
                break;
            case R.id.item_feedback:
                ActivityLauncher.launchFeedback(this);
                AnalyticsTracker.trackClick("设置", "意见反馈", "");
                break;
            case R.id.item_appwidget:
                requestAddAppWidget();
                AnalyticsTracker.trackClick("设置", "添加小组件", "");
                break;
            case R.id.item_common:
                startActivity(new Intent(this, SettingCommonActivity.class));
                AnalyticsTracker.trackClick("设置", "通用设置", "");
                break;
            case R.id.item_switch_environment:
                // The chosen environment is only stored; as the toast says, it takes effect after
                // the process restarts.
                CallShowSettings.setReleaseEnvironment(mItemSwitchEnvironment.isSwitchChecked());
                Toast.makeText(this, "修改成功，请自行杀死进程再重启", Toast.LENGTH_SHORT).show();
                break;
            case R.id.item_mm_state:
                // A bound user gets no action from this row.
                if (userInfo == null || !userInfo.isLogin()) {
                    WechatBindActivity.startForResult(this, "设置", 0, REQUEST_WECHAT_BIND);
                }
                break;
            case R.id.item_test_setting:
                startActivity(new Intent(this, TestSettingActivity.class));
                break;
            default:
                break;
        }
        // Runs after every branch, including back after finish has already been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
