/*
 * Submits feedback from FeedbackActivity and inspects what the stub server recorded in
 * StubServer.feedbacks. A new activity is built before each test. A successful send finishes it,
 * so isFinishing tells the tests that the request completed. Pictures arrive through the
 * activity's pick-result handler and are uploaded, and the URLs the server returns are sent with
 * the feedback. An empty content field gives a toast and sends nothing.
 */
package com.obraren.callshow.settings;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.FeedbackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** Feedback: the text, contact and pictures reach the server; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void submitStoresTheFeedbackOnTheServer() throws Exception {
        // The leading and trailing spaces must be gone from the sent content, while the contact is
        // sent exactly as typed.
        activity.mEdtContent.setText(" 来电没有显示 ");
        activity.mEdtContact.setText("qq 123");
        activity.mTvSubmit.performClick();
        await("feedback sent", activity::isFinishing);
        JsonObject sent = StubServer.feedbacks.get(0).getAsJsonObject();
        assertEquals("来电没有显示", sent.get("content").getAsString());
        assertEquals("qq 123", sent.get("contact").getAsString());
    }

    @Test
    public void picturesUploadAndTheirUrlsReachTheFeedback() throws Exception {
        for (int i = 0; i < 2; i++) {
            File picture = new File(activity.getCacheDir(), "picked" + i + ".jpg");
            Files.write(picture.toPath(), ("picture " + i).getBytes(StandardCharsets.UTF_8));
            // Calls onActivityResult directly, as the system picker would answer
            // REQUEST_PICK_PICTURE, with a file URI in the cache directory.
            activity.onActivityResult(FeedbackActivity.REQUEST_PICK_PICTURE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        activity.mEdtContent.setText("图片");
        activity.mTvSubmit.performClick();
        await("feedback sent", activity::isFinishing);
        JsonArray urls = StubServer.feedbacks.get(0).getAsJsonObject().getAsJsonArray("imgUrls");
        assertEquals(2, urls.size());
        Set<String> served = new HashSet<>();
        for (JsonElement url : urls) {
            // Each returned URL is fetched from the stub server. The set ignores their order, so
            // the check is that each picture was served once.
            try (InputStream in = new URL(url.getAsString()).openStream()) {
                served.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(Set.of("picture 0", "picture 1"), served);
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        activity.mTvSubmit.performClick();
        // The pause gives any background send time to reach the server, so an empty list means
        // that no request was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.feedbacks.isEmpty());
    }
}
