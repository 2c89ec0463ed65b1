/*
 * Simulates a call arriving at CallShowInCallService. Telecom's Phone and Call objects are built
 * through reflection, with a proxy adapter that records every command the app sends back.
 * incoming() adds the call, then sets up the InCallActivity the service started and idles the
 * looper. Each test then checks what the screen shows and which adapter calls its controls made,
 * in order, in the telecom list. Setup resets PathUtil's store and creates the service; teardown
 * destroys the screen and removes the call.
 */
package com.obraren.callshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.telecom.IInCallAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.InCallActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.fragment.DialFragment;
import com.obraren.callshow.fragment.InCallFragment;
import com.obraren.callshow.service.CallShowInCallService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CallShowSettings;
import unnamed.PathUtil;

/** A call handed to the app's InCallService shows the call show, and the controls act on the call. */
@RunWith(RobolectricTestRunner.class)
public class InCallTest {

    /** What reached telecom through the call's adapter, as "method arg...". */
    private final List<String> telecom = new ArrayList<>();
    /**
     * Created fresh in freshStore for each test.
     */
    private ServiceController<CallShowInCallService> service;
    /**
     * Stays null until incoming() runs, which is why hangUp checks it.
     */
    private ActivityController<InCallActivity> screen;
    /**
     * Set by newCall; hangUp hands it back to the service through onCallRemoved.
     */
    private Call call;

    @Before
    public void freshStore() {
        ReflectionHelpers.setStaticField(PathUtil.class, "boxStore", null);
        service = Robolectric.buildService(CallShowInCallService.class).create();
    }

    @After
    public void hangUp() {
        if (screen != null) {
            // Tears down the screen before the call is removed, walking the activity through its
            // normal exit steps.
            screen.pause().stop().destroy();
        }
        if (call != null) {
            service.get().onCallRemoved(call);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A theme whose video is already on the device, stored the way the set-theme job stores it. */
    private static ThemeData theme(String id) throws Exception {
        ThemeData theme = new ThemeData();
        theme.setId(id);
        theme.setType(ThemeData.TYPE_VIDEO);
        theme.setVideoUrl("http://127.0.0.1/" + id + ".mp4");
        // An empty file at the theme's video path makes the theme count as downloaded.
        // createNewFile returns false if the file already exists, which fails the assertion.
        assertTrue(new File(PathUtil.getVideoPath(id)).createNewFile());
        return theme;
    }

    /** The framework hands the service a call in the given state; the screen the service starts is run. */
    private void incoming(String number, int state) {
        service.get().onCallAdded(newCall(number, state));
        // The service starts the screen from the application context, so the intent is read from
        // the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the service's own intent, so it receives the extras the service
        // put there.
        screen = Robolectric.buildActivity(InCallActivity.class, started).setup();
        idle();
    }

    private Call newCall(String number, int state) {
        // Builds the framework's parcel for a single call with id "call1", the given state and a
        // tel: handle; the lists are given as empty.
        ParcelableCall parcel = new ParcelableCall.ParcelableCallBuilder().setId("call1").setState(state)
                .setHandle(Uri.fromParts("tel", number, null)).setCannedSmsResponses(Collections.emptyList())
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList()).createParcelableCall();
        IInCallAdapter recorder = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    // Skips args[0], which is the call id for the calls asserted here. For
                    // example, answerCall(id, 0) is recorded as "answerCall 0" and rejectCall(id,
                    // false, null) as "rejectCall false null".
                    StringBuilder line = new StringBuilder(method.getName());
                    for (int i = 1; args != null && i < args.length; i++) {
                        line.append(' ').append(args[i]);
                    }
                    telecom.add(line.toString());
                    return null;
                });
        // Phone's constructor is not public, so it is called through reflection with an
        // InCallAdapter that wraps the recorder.
        Phone phone = ReflectionHelpers.callConstructor(Phone.class, ClassParameter.from(InCallAdapter.class, new InCallAdapter(recorder)),
                ClassParameter.from(String.class, "com.android.server.telecom"), ClassParameter.from(int.class, 35));
        // Adds the parcel as the Phone's only call, so index 0 is that call.
        ReflectionHelpers.callInstanceMethod(phone, "internalAddCall", ClassParameter.from(ParcelableCall.class, parcel));
        call = phone.getCalls().get(0);
        return call;
    }

    private <T extends View> T find(int id) {
        return screen.get().findViewById(id);
    }

    @Test
    public void ringingCallShowsTheNumbersThemeAndItsButtonsReachTheCall() throws Exception {
        // The contact's number is stored with spaces, while the incoming number has the +86
        // prefix. The video path expected below is the friend's, so the two numbers must be
        // matched as the same contact, and the contact's theme must win over the current one.
        PathUtil.setTheme(null, theme("current"), false, ok -> { });
        ContactInfo contact = new ContactInfo();
        contact.phoneNum = "138 0013 8000";
        PathUtil.setThemeForContacts(null, theme("friend"), false, Collections.singletonList(contact), ok -> { });

        incoming("+8613800138000", Call.STATE_RINGING);

        assertTrue(screen.get().getSupportFragmentManager().getFragments().get(0) instanceof InCallFragment);
        CallView callView = find(R.id.call_view);
        assertEquals(View.VISIBLE, callView.getVisibility());
        VideoView video = (VideoView) callView.getChildAt(0);
        assertEquals(PathUtil.getVideoPath("friend"), shadowOf(video).getVideoPath());
        ViewGroup buttons = (ViewGroup) callView.getChildAt(3);
        // On this screen, plain clicks act on both buttons: reject first, then accept, which the
        // list order shows.
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(1).performClick();
        assertEquals(List.of("rejectCall false null", "answerCall 0"), telecom);
    }

    @Test
    public void withCallShowOffThePlainScreenShowsTheNumber() throws Exception {
        PathUtil.setTheme(null, theme("current"), false, ok -> { });
        // With the call show off, the call_view stays gone and the plain screen's own number and
        // accept button are used.
        CallShowSettings.setUseCallshow(false);

        incoming("10086", Call.STATE_RINGING);

        assertEquals("10086", ((TextView) find(R.id.tv_phone_number)).getText().toString());
        assertEquals(View.GONE, find(R.id.call_view).getVisibility());
        find(R.id.btn_accept).performClick();
        idle();
        assertEquals(List.of("answerCall 0"), telecom);
    }

    @Test
    public void answeredCallControlsActOnTheCall() {
        incoming("10086", Call.STATE_RINGING);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // 2100 ms of looper time after the call becomes active makes the timer read "00:02" and
        // puts DialFragment on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertTrue(screen.get().getSupportFragmentManager().getFragments().get(0) instanceof DialFragment);
        assertEquals("10086", ((TextView) find(R.id.inCallPhoneNumberTv)).getText().toString());
        assertEquals("00:02", ((TextView) find(R.id.inCallTimeTv)).getText().toString());

        RecyclerView menu = find(R.id.incallMenuRv);
        // Menu positions 0, 2 and 4 together leave the audio muted and on the speaker, and make
        // the holdCall entry. The audio changes are read from the service rather than from the
        // telecom list.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        CallAudioState audio = service.get().getCallAudioState();
        assertTrue(audio.isMuted());
        assertEquals(CallAudioState.ROUTE_SPEAKER, audio.getRoute());

        // Position 1 opens the dial pad. Pressing and releasing key five then types "5" and sends
        // a start and a stop DTMF tone.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        CallKeyItemView five = find(R.id.key_five);
        assertNotNull(five);
        five.setPressed(true);
        five.setPressed(false);
        assertEquals("5", ((TextView) find(R.id.edt_input)).getText().toString());

        find(R.id.inCallActionIv).performClick();
        idle();
        // The list must hold exactly these entries, in this order, so no other command may have
        // reached the adapter.
        assertEquals(List.of("holdCall", "playDtmfTone 5", "stopDtmfTone", "disconnectCall"), telecom);
    }
}
