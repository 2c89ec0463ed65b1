/*
 * Shows the "mine" page: it fills in the app version label and opens other screens from its menu
 * items. onClick switches on the tapped view's id and starts the matching screen through
 * ActivityLauncher. For the user agreement, privacy policy and feedback items, it also logs a
 * click under the "设置" category.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.AppVersionHelper;

public class SimpleMineFragment extends BaseFragment {

    @BindView(R.id.item_mine_app_version)
    public TextView mineAppVersion;

    private void initView() {
        // The label is the literal prefix "版本号 v" followed by the version name from
        // AppVersionHelper.
        mineAppVersion.setText("版本号 v" + AppVersionHelper.getVersionName(getContext()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_mine;
    }

    /**
     * 初始化View的代码写在该方法内
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * The ids listed here decide which views get a click listener; a case in the switch below only
     * runs for an id bound here.
     */
    @OnClick({R.id.mine_fix_tool,
            R.id.mine_setting,
            R.id.mine_user_treaty,
            R.id.mine_privacy_policy,
            R.id.mine_feedback})
    public void onClick(View view) {
        switch (view.getId()) {

            //常见问题
            case R.id.item_faq:
                ActivityLauncher.launchFaq(getActivity());
                AnalyticsTracker.trackClick("设置", "常见问题", "");
                break;

            //一键修复
            case R.id.mine_fix_tool:
              // Fix tool and settings open without a tracking event, unlike the agreement, privacy
              // and feedback items.
              ActivityLauncher.launchFixTool(getActivity());
                break;

            //设置
            case R.id.mine_setting:
                ActivityLauncher.launchSetting(getActivity());
                break;

            //用户协议
            case R.id.mine_user_treaty:
                ActivityLauncher.openUserAgreement(getActivity());
                AnalyticsTracker.trackClick("设置", "用户协议","");
                break;

            //隐私政策
            case R.id.mine_privacy_policy:
                ActivityLauncher.openPrivacyPolicy(getActivity());
                AnalyticsTracker.trackClick("设置", "隐私政策","");
                break;

            //意见反馈
            case R.id.mine_feedback:
                ActivityLauncher.launchFeedback(getActivity());
                AnalyticsTracker.trackClick("设置", "反馈","");
                break;

            // Ids not handled above are ignored.
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
