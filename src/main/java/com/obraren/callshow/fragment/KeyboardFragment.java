/*
 * Dial pad shown during a call. A static table maps twelve key view ids to the characters 0 to 9,
 * star and pound. A press appends the character to the input field and starts its DTMF tone
 * through the call manager, and a release stops the tone; presses arrive both as key events and
 * through CallKeyItemView's pressed callback. Tapping the close icon posts event 4 on the default
 * EventBus.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.call.CallKeyItemView;

import java.util.Map;

import unnamed.CallEventMessage;
import unnamed.CallManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtil;

/**
 * 描述：拨号键盘
 */
public class KeyboardFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, CallKeyItemView.OnPressedListener {
    public static final String TAG = KeyboardFragment.class.getSimpleName();
    /**
     * Filled once when the class loads and shared by every instance; its key set also decides
     * which views bindKeys wires up.
     */
    public static final Map<Integer, Character> keyDigits = new ArrayMap<Integer, Character>();

    @BindView(R.id.edt_input)
    public EditText mEdtInput;
    @BindView(R.id.iv_close_keyboard)
    public ImageView mIvClose;


    static {
        keyDigits.put(R.id.key_one, '1');
        keyDigits.put(R.id.key_two, '2');
        keyDigits.put(R.id.key_three, '3');
        keyDigits.put(R.id.key_four, '4');
        keyDigits.put(R.id.key_five, '5');
        keyDigits.put(R.id.key_six, '6');
        keyDigits.put(R.id.key_seven, '7');
        keyDigits.put(R.id.key_eight, '8');
        keyDigits.put(R.id.key_nine, '9');
        keyDigits.put(R.id.key_star, '*');
        keyDigits.put(R.id.key_zero, '0');
        keyDigits.put(R.id.key_pound, '#');
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_key_board;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        bindKeys();
    }

    private void initView() {
        mIvClose.setOnClickListener(this);
    }

    private void bindKeys() {
        for (int id : keyDigits.keySet()) {
            // Every id in the table must exist in the layout as a CallKeyItemView, or this cast or
            // the calls below fail.
            final CallKeyItemView key = (CallKeyItemView) findViewById(id);
            key.setOnKeyListener(this);
            key.setOnClickListener(this);
            key.setOnPressedListener(this);
        }
    }

    /**
     * E.g. pressing key_five with "12" in the field gives "125" and starts tone '5', which plays
     * until stopTone runs.
     */
    private void inputDigit(char digit) {
        mEdtInput.getText().append(digit);
        CallManager.getInstance().playDtmfTone(digit);
    }

    private void stopTone() {
        CallManager.getInstance().stopDtmfTone();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Key views also send clicks here, but only the close icon acts; every click is then
        // reported to analytics.
        if (v.getId() == R.id.iv_close_keyboard) {
            EventBus.getDefault().post(new CallEventMessage(4));

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final int viewId = v.getId();
        if (keyDigits.containsKey(viewId)) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    inputDigit(keyDigits.get(viewId));
                    break;
                case KeyEvent.ACTION_UP:
                    stopTone();
                    break;
            }
        }
        return false;
    }

    @Override
    public void onPressed(View view, boolean pressed) {
        LogUtil.log(TAG, "onPressed, pressed = " + pressed);
        final int viewId = view.getId();
        if (keyDigits.containsKey(viewId)) {
            if (pressed) {
                inputDigit(keyDigits.get(viewId));
            } else {
                stopTone();
            }
        }
    }
}
