package com.obraren.callshow.settings;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import stubserver.StubServer;

/** Feedback: the text and contact reach the server; an empty text is not sent. */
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
        activity.mEdtContent.setText(" 来电没有显示 ");
        activity.mEdtContact.setText("qq 123");
        activity.mTvSubmit.performClick();
        await("feedback sent", activity::isFinishing);
        JsonObject sent = StubServer.feedbacks.get(0).getAsJsonObject();
        assertEquals("来电没有显示", sent.get("content").getAsString());
        assertEquals("qq 123", sent.get("contact").getAsString());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        activity.mTvSubmit.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.feedbacks.isEmpty());
    }
}
