package com.obraren.callshow.service;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import com.obraren.callshow.activity.InCallActivity;

import unnamed.CallManager;

/**
 * The app's in-call service, bound by the system while the app is the default dialer: a new call
 * goes to CallManager and the in-call screen opens for it.
 */
public class CallShowInCallService extends InCallService {

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // The call is stored before the activity starts, so it is already in CallManager when the
        // screen opens.
        CallManager.getInstance().setCall(this, call);
        // NEW_TASK is required to start an activity from a service context.
        startActivity(new Intent(this, InCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        CallManager.getInstance().removeCall(call);
    }
}
