package com.obraren.callshow.util;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.bean.DeviceData;
import com.obraren.callshow.bean.TabData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.ChannelUtil;
import unnamed.Optional;

/** RequestUtil against the stub server that the callshow.server setting points it at. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Posts the request and runs the main looper until its answer is delivered on the main thread, at most 10 s. */
    private static <T extends BaseModel> Optional<T> post(String path, Class<T> clazz, RequestUtil.Filler filler) throws InterruptedException {
        // Stays null until the callback runs; an empty Optional still counts as an answer.
        AtomicReference<Optional<T>> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        RequestUtil.requestPost(path, clazz, filler, answer -> {
            // The thread is recorded inside the callback, where it is delivered.
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            result.set(answer);
        });
        // Waits for a non-null Optional, so an empty answer ends the wait as well.
        await("no answer for " + path, () -> result.get() != null);
        assertTrue("answer off the main thread", onMain.get());
        return result.get();
    }

    /** The server checks phead's sign and reads the caller's fields; the bean comes back filled. */
    @Test
    public void signedRequestsReachTheConfiguredServer() throws Exception {
        // The base URL comes from the callshow.server system property.
        assertTrue(RequestUtil.getFullUrl("/x").startsWith(System.getProperty("callshow.server")));
        DeviceData device = post("/callshow-account/api/user/setDeviceInfo", DeviceData.class, null).get();
        assertFalse(device.getMsg(), device.isFailure());
        // The server echoes the default channel back as the original channel.
        assertEquals(Integer.valueOf(ChannelUtil.getDefaultChannel()), device.getData().getOriginalChannel());
        // The filler adds the request's own parameters to the signed body.
        TabData tabs = post("/callshow-account/api/app/tab/list", TabData.class, params -> params.put("tabType", "2")).get();
        assertFalse(tabs.isFailure());
        assertFalse(tabs.getData().getMainTab().isEmpty());
    }

    /** A server error code reaches the caller as a failed bean; no server at all as an empty answer. */
    @Test
    public void errorsReachTheCallersFailurePath() throws Exception {
        // An unknown path gives a bean whose code is 404, not an empty answer.
        BaseModel unknown = post("/callshow-account/api/no/such", BaseModel.class, null).get();
        assertTrue(unknown.isFailure());
        assertEquals(404, unknown.getCode());
        // With the server gone, the request fails at the transport and the caller gets an empty
        // Optional.
        StubServer.stop();
        assertTrue(post("/callshow-account/api/user/userInfo", BaseModel.class, null).isEmpty());
    }
}
