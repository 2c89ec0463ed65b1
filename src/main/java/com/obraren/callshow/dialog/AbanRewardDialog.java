/*
 * Full-screen dialog whose texts and button actions depend on an int type that `newInstance`
 * stores in the arguments under "type". `initView` reads the type to fill the tip, description and
 * button texts. `onViewClick` reads it again to choose the analytics event and, for the
 * coin-shortage type, to launch another screen. Both buttons dismiss the dialog for every type.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.ActivityLauncher;
import unnamed.AnalyticsTracker;
import unnamed.NavigationBarUtils;

/**
 * 奖励不足乞求去做任务弹窗
 */
public class AbanRewardDialog extends BaseDialog {

    /**
     * Values stored under "type"; any other value leaves the layout's own texts untouched.
     */
    public interface RewardType {
        int coinShortage = 0;
        int signIn = 1;
        int cashRule = 2;
        int cashExchange = 3;
    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment; the type then
     * comes back through the arguments.
     */
    public AbanRewardDialog() {
    }

    public AbanRewardDialog(FragmentActivity mActivity) {
        super(mActivity);
    }

    /**
     * Putting the type in the arguments, rather than in a field, lets it survive recreation.
     */
    public static AbanRewardDialog newInstance(FragmentActivity activity, int type) {
        AbanRewardDialog dialog = new AbanRewardDialog(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in `onCreate`, before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_aban_reward_new;
    }

    @Override
    public void initView(View contentView) {
        Bundle bundle = getArguments();
        // With no arguments, no texts are bound and the layout defaults show.
        if (bundle != null) {
            bindTexts(bundle.getInt("type"));
        }

        registerClick(R.id.iv_close);
        registerClick(R.id.btn_sure);
    }

    /**
     * Each known type hides `tvGuide` and sets its own tip, description and button text.
     */
    private void bindTexts(int type) {
        TextView tvCoinTip = findViewById(R.id.tv_coin_tip);
        TextView tvDes = findViewById(R.id.tv_des);
        TextView tvGuide = findViewById(R.id.tv_guide);
        TextView btnSure = findViewById(R.id.btn_sure);
        switch (type) {
            // 金币不足
            case RewardType.coinShortage:
                tvCoinTip.setText("金币不足");
                tvDes.setText("可做任务领取更多金币哦！");
                btnSure.setText("立即前往");
                tvGuide.setVisibility(View.GONE);
                break;
            // 签到
            case RewardType.signIn:
                tvCoinTip.setText("完成连续签到2天");
                // Only the sign-in type recolors the description.
                tvDes.setTextColor(Color.parseColor("#791DF4"));
                tvDes.setText("1元红包到手");
                tvGuide.setVisibility(View.GONE);
                btnSure.setText("去签到");
                break;
            case RewardType.cashRule:
                tvCoinTip.setText(StringUtils.getString(R.string.frg_mine_cashing_dialog_rule_title));
                tvDes.setText(StringUtils.getString(R.string.frg_mine_cashing_dialog_rule_content));
                // The rule text is laid out more densely: fill-horizontal gravity, 12sp text and
                // line spacing taken from 18dp converted to pixels.
                tvDes.setGravity(Gravity.FILL_HORIZONTAL);
                tvDes.setTextSize(12f);
                tvDes.setLineSpacing(NavigationBarUtils.dp2px(getContext(), 18), 0);
                tvGuide.setVisibility(View.GONE);
                btnSure.setText(StringUtils.getString(R.string.frg_mine_cashing_dialog_rule_ok));
                break;
            case RewardType.cashExchange:
                tvCoinTip.setText(StringUtils.getString(R.string.frg_mine_cashing_dialog_exchange_title));
                tvDes.setText(StringUtils.getString(R.string.frg_mine_cashing_dialog_exchange_content));
                tvGuide.setVisibility(View.GONE);
                btnSure.setText(StringUtils.getString(R.string.frg_mine_cashing_dialog_exchange_ok));
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(int viewId) {
        Bundle bundle = getArguments();
        // Defaults to coin shortage when there are no arguments, although `initView` binds no
        // texts in that case.
        int type = RewardType.coinShortage;
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Only coin shortage opens a new screen; sign-in only tracks the click, and the two cash
        // types just dismiss.
        if (viewId == R.id.btn_sure) {
            switch (type) {
                case RewardType.coinShortage:
                    AnalyticsTracker.trackDialogClick("我的", 6, "更多赚钱任务");
                    ActivityLauncher.launch(107, getActivity());
                    break;
                case RewardType.signIn:
                    AnalyticsTracker.trackDialogClick("我的", 11, "去签到");
                    break;
                default:
                    break;
            }
            dismiss();
        } else if (viewId == R.id.iv_close) {
            // The close click is tracked only for the first two types.
            switch (type) {
                case RewardType.coinShortage:
                    AnalyticsTracker.trackDialogClick("我的", 6, "关闭");
                    break;
                case RewardType.signIn:
                    AnalyticsTracker.trackDialogClick("我的", 11, "关闭");
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }
}
