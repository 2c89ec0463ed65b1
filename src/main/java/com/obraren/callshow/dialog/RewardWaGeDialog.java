/*
 * A full-screen dialog that confirms a points-for-cash exchange. newInstance stores the reward id
 * and point cost in the arguments and attaches a callback. initView fills in the texts, and
 * onViewClick sends the exchange request with the reward id when the confirm button is pressed.
 * Any click closes the dialog at once, while the server's answer arrives later and reaches only
 * the callback.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.ExchangeData;
import com.obraren.callshow.util.RequestUtil;

import unnamed.ToastHelper;

/**
 * Confirms the exchange of a reward for its points once the user's WeChat is bound; the exchange
 * runs on the server and the callback hears its result.
 */
public class RewardWaGeDialog extends BaseDialog {

    public interface RewardWaGeDialogCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Only newInstance sets this field, and it is not kept in the arguments. An instance without
     * it ignores the server's answer, including the failure toast.
     */
    public RewardWaGeDialogCallback waGeCallback;

    /**
     * A no-argument constructor is needed so the fragment framework can recreate the dialog.
     */
    public RewardWaGeDialog() {
    }

    public RewardWaGeDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The id and cost go into the arguments so they outlive recreation. For example, a point of
     * 500 makes the description read 消耗500金币兑换现金红包.
     */
    public static RewardWaGeDialog newInstance(FragmentActivity activity, String rewardId, int point, RewardWaGeDialogCallback callback) {
        RewardWaGeDialog dialog = new RewardWaGeDialog(activity);
        Bundle bundle = new Bundle();
        bundle.putString("rewardId", rewardId);
        bundle.putInt("point", point);
        dialog.setArguments(bundle);
        dialog.waGeCallback = callback;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog window is built, so that it applies.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_aban_reward_new;
    }

    @Override
    public void initView(View contentView) {
        TextView tvCoinTip = findViewById(R.id.tv_coin_tip);
        TextView tvDes = findViewById(R.id.tv_des);
        TextView btnSure = findViewById(R.id.btn_sure);
        tvCoinTip.setText("微信绑定成功");
        tvDes.setText("消耗" + getArguments().getInt("point") + "金币兑换现金红包");
        btnSure.setText("立即兑换");
        findViewById(R.id.tv_guide).setVisibility(View.GONE);
        registerClick(R.id.iv_close);
        registerClick(R.id.btn_sure);
    }

    @Override
    public void onViewClick(int viewId) {
        // The request is only started here. dismiss() below runs straight away without waiting for
        // the answer, so the response lambda touches only the callback and ToastHelper, not this
        // dialog's views.
        if (viewId == R.id.btn_sure) {
            String rewardId = getArguments().getString("rewardId");
            RequestUtil.request("/callshow-account/api/redEnvelope/exchange", ExchangeData.class,
                    params -> params.put("rewardDetailId", rewardId), response -> {
                // A failed request and a response without data are handled alike: a toast is
                // shown, then onFailure is called.
                ExchangeData.Data data = response.map(ExchangeData::getData).orElse(null);
                if (waGeCallback != null) {
                    if (data != null) {
                        waGeCallback.onSuccess();
                    } else {
                        ToastHelper.show("兑换失败，请重试");
                        waGeCallback.onFailure();
                    }
                }
            });
        }
        // Reached for both the close button and the confirm button, so either one closes the
        // dialog.
        dismiss();
    }
}
