/*
 * Non-cancelable dialog that shows an earned amount, the remaining balance and the amount still
 * needed before withdrawal, built and shown by the static `show`. The values live in plain fields
 * set before showing and are read in `initView`, so they are not kept in the arguments bundle. Its
 * single button tracks the click, dismisses the dialog and then notifies the close listener.
 */
package com.obraren.callshow.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.AnalyticsTracker;

public class CashRedEnvelopeDialog extends BaseDialog {

    /**
     * `title` and `type` are only analytics labels and are never displayed.
     */
    public String title;

    public int type;

    public String money;

    public String remainMoney;

    public String withdrawNeed;

    public CashRedEnvelopeDialog() {
    }

    public CashRedEnvelopeDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void show(FragmentActivity activity, String title, int type, String money, String remainMoney, String withdrawNeed, BaseDialog.CloseDialogListener listener) {
        // Returns without showing when there is no activity or the activity is finishing or
        // destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        CashRedEnvelopeDialog dialog = new CashRedEnvelopeDialog(activity);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setType(type);
        dialog.setMoney(money);
        dialog.setRemainMoney(remainMoney);
        dialog.setWithdrawNeed(withdrawNeed);
        dialog.setCloseDialogListener(listener);
        dialog.showDialog(dialog.getDialogTag());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }

    public void setWithdrawNeed(String withdrawNeed) {
        this.withdrawNeed = withdrawNeed;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cash_redenvelope;
    }

    @Override
    public void initView(View contentView) {
        setDialogStyle(0);
        TextView tvMoney = contentView.findViewById(R.id.tv_money);
        TextView tvRemainMoney = contentView.findViewById(R.id.tv_remain_money);
        TextView tvWithdrawNeed = contentView.findViewById(R.id.tv_withdraw_need);

        // Values are concatenated as they are, so a null one shows as "null", e.g. "null元".
        tvMoney.setText(money + "元");
        tvRemainMoney.setText("余额：" + remainMoney + "元");
        tvWithdrawNeed.setText("再赚" + withdrawNeed + "元即可提现");

        registerClick(R.id.btn_positive);

        // The dialog exposure is tracked each time the view is built.
        AnalyticsTracker.trackBuyProductDialog(title, type);
    }

    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.btn_positive) {
            AnalyticsTracker.trackDialogClick(title, type, "继续赚钱");
            dismiss();
            // The listener runs after `dismiss`; because the dialog is not cancelable, this button
            // is the only path that calls it.
            if (closeDialogListener != null) {
                closeDialogListener.onClose();
            }
        }
    }
}
