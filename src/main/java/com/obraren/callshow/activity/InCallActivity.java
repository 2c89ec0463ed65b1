/*
 * Shows the current telephony Call full screen, even over the lock screen, and swaps its fragment
 * as the call's state changes. The Call comes from CallManager at creation; if there is none, the
 * screen closes at once. A Call.Callback registered in onCreate and removed in onDestroy feeds
 * each new state into showFor.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.telecom.Call;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obraren.callshow.fragment.DialFragment;
import com.obraren.callshow.fragment.InCallFragment;

import unnamed.CallManager;

/**
 * The in-call screen: InCallFragment (the call show) while the call rings, DialFragment with the
 * controls once it is answered or dialled; it closes when the call ends.
 */
public class InCallActivity extends AppCompatActivity {
    private FrameLayout container;
    private Call call;

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            showFor(state);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags let a call wake the screen and appear without unlocking.
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        call = CallManager.getInstance().getCall();
        if (call == null) {
            finish();
            return;
        }
        call.registerCallback(callback);
        showFor(call.getState());
    }

    private void showFor(int state) {
        if (state == Call.STATE_DISCONNECTED) {
            finish();
            return;
        }
        Fragment fragment = state == Call.STATE_RINGING ? new InCallFragment() : new DialFragment();
        Fragment shown = getSupportFragmentManager().findFragmentById(container.getId());
        // Replacing only when the class differs keeps the same DialFragment through changes such
        // as active to holding.
        if (shown == null || shown.getClass() != fragment.getClass()) {
            // Allowing state loss lets a state change that arrives after onSaveInstanceState still
            // swap the screen.
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // call is null when onCreate finished early, and in that case no callback was registered.
        if (call != null) {
            call.unregisterCallback(callback);
        }
        super.onDestroy();
    }
}
