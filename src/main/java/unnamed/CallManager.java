/*
 * Singleton that tracks one telecom call at a time, with the InCallService that delivered it.
 * setCall registers a state callback, posts the SIM slot when the account is found, then applies
 * the current state; later changes arrive through the callback. While the call is active, a
 * main-thread Runnable reposts itself each second. Call controls act on the stored call and mute
 * and speaker go through the service; each does nothing when its target is null.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.VideoProfile;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The call the in-call screen shows, on the framework's telecom Call, with the controls the screen
 * offers. It posts event 8 (the number), 7 (the SIM slot) and 21 (the call time, each second while
 * active).
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InCallService service;
    private Call call;
    private long activeSince;

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the call turned active; 125 s formats as "02:05". Past 99
            // minutes the minute field widens, so 6000 s gives "100:00".
            long seconds = (SystemClock.elapsedRealtime() - activeSince) / 1000;
            post(21, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // Reschedules itself; it stops only when onState or removeCall removes it from the
            // handler.
            handler.postDelayed(this, 1000);
        }
    };

    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            onState(state);
        }

        @Override
        public void onDetailsChanged(Call call, Call.Details details) {
            post(8, getPhoneNumber());
        }
    };

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void setCall(InCallService service, Call call) {
        this.service = service;
        this.call = call;
        // Registered before the current state is applied, so no later change is missed.
        call.registerCallback(callback);
        if (call.getDetails() != null && call.getDetails().getAccountHandle() != null) {
            int slot = CallShowPermission.findPhoneIndex(call.getDetails().getAccountHandle().getId(), service);
            if (slot >= 0) {
                post(7, String.valueOf(slot));
            }
        }
        onState(call.getState());
    }

    public void removeCall(Call call) {
        // Only the stored call is dropped; removing any other call leaves the state untouched.
        if (this.call == call) {
            call.unregisterCallback(callback);
            handler.removeCallbacks(timer);
            this.call = null;
        }
    }

    public Call getCall() {
        return call;
    }

    private void onState(int state) {
        // Every state change cancels the timer first. Leaving the active state therefore stops it,
        // and re-entering that state, for example after unhold, restarts the count from zero.
        handler.removeCallbacks(timer);
        if (state == Call.STATE_ACTIVE) {
            activeSince = SystemClock.elapsedRealtime();
            timer.run();
        }
    }

    private void post(int what, String data) {
        CallEventMessage message = new CallEventMessage(what);
        message.setData(data);
        EventBus.getDefault().post(message);
    }

    public String getPhoneNumber() {
        if (call == null || call.getDetails() == null) {
            return null;
        }
        Uri handle = call.getDetails().getHandle();
        // For a tel: handle, the scheme-specific part is the number itself.
        return handle == null ? null : handle.getSchemeSpecificPart();
    }

    public void acceptCall(Activity activity) {
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    public void rejectCall() {
        if (call != null) {
            call.reject(false, null);
        }
    }

    public void endCall() {
        if (call != null) {
            call.disconnect();
        }
    }

    public void setMute(boolean mute) {
        if (service != null) {
            service.setMuted(mute);
        }
    }

    public void setSpeakerOn(boolean on) {
        if (service != null) {
            // Turning the speaker off routes audio to a wired headset or the earpiece.
            service.setAudioRoute(on ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE);
        }
    }

    public void setHold(boolean hold) {
        if (call == null) {
            return;
        }
        if (hold) {
            call.hold();
        } else {
            call.unhold();
        }
    }

    public void playDtmfTone(char digit) {
        if (call != null) {
            call.playDtmfTone(digit);
        }
    }

    public void stopDtmfTone() {
        if (call != null) {
            call.stopDtmfTone();
        }
    }
}
