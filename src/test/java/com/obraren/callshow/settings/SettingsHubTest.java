/*
 * Robolectric tests reach the settings and help pages the way a user does. MainActivity opens on
 * the mine tab, a row is clicked, and the intent the app started is built into a real activity.
 * started drains the application's queue of started intents until one names the wanted class;
 * openMine and openSettings build on it and are package-visible for TestSettingTest. setUp turns
 * the store-check hide flag off, and the two audit-page tests turn it on again, both in the
 * application and in the launch extra. WebView checks go through Robolectric's WebView shadow,
 * which records the last loaded URL, its extra headers and the registered JavaScript interfaces.
 */
package com.obraren.callshow.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.PrivacyPolicyActivity;
import com.obraren.callshow.activity.SettingActivity;
import com.obraren.callshow.activity.WebViewActivity;
import com.obraren.callshow.activity.WechatBindActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.web.WebViewInterface;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import unnamed.DeviceUtil;
import unnamed.VoiceUtil;

/** The settings from the mine page, the voice prompt switch, the help pages with their JS bridge, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // Every test starts with the non-audit variant; tests that want the audit page set the
        // flag back on themselves.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(false);
    }

    /** The next activity the app started of that class (others, such as the launch's, are skipped). */
    static Intent started(Class<?> activity) {
        // Idles first so that clicks whose start runs on the main looper have queued their intent
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so intents of other classes ahead
        // of the wanted one are consumed and unavailable to later calls; the loop ends when the
        // queue returns null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        // No intent of that class was left in the queue.
        return null;
    }

    /** The mine tab of MainActivity as the launch opens it; storeCheckHide picks the audit variant. */
    static Fragment openMine(boolean storeCheckHide) {
        // The tab extra selects the mine tab, and storeCheckHide selects the variant; setup takes
        // the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("tab", MainActivity.TAB_MINE).putExtra("storeCheckHide", storeCheckHide)).setup().get();
        // The tab's fragment is looked up by its tab constant written as a string tag.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.TAB_MINE));
    }

    static SettingActivity openSettings() {
        // Always uses the non-audit mine page, whose settings button is expected to open
        // SettingActivity.
        openMine(false).getView().findViewById(R.id.btn_setting).performClick();
        Intent intent = started(SettingActivity.class);
        // Fails here if the button started nothing of that class.
        assertNotNull(intent);
        // The started intent is passed on so the page sees the same extras the app gave it.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void voiceSwitchSilencesTheWallpaper() {
        SettingActivity settings = openSettings();
        // The voice switch starts on; one click turns it off, and VoiceUtil then reports voice as
        // disabled for that context.
        assertTrue(settings.mItemVoice.isSwitchChecked());
        settings.mItemVoice.performClick();
        assertTrue(VoiceUtil.isVoiceDisabled(settings));
    }

    /** WeChat binding from the settings: the sign-in answers OK and the item shows bound. */
    @Test
    public void weChatBindingSignsInAndShowsBound() {
        SettingActivity settings = openSettings();
        assertEquals("未绑定", settings.mItemWeChatBinding.getContent().toString());
        settings.mItemWeChatBinding.performClick();
        // Binding is started for a result, so the settings page learns of it only through
        // receiveResult below.
        ShadowActivity.IntentForResult bind = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(WechatBindActivity.class.getName(), bind.intent.getComponent().getClassName());
        // A test user for the share SDK so that sign-in answers with this uid; it is reset in
        // finally so later tests see no user.
        UMShareAPI.setTestUser(Collections.singletonMap("uid", "wx-user"));
        try {
            WechatBindActivity page = Robolectric.buildActivity(WechatBindActivity.class, bind.intent).setup().get();
            page.findViewById(R.id.btn_login).performClick();
            // The sign-in answer and the finish run on the main looper, hence the idle before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            // Robolectric does not deliver the page's result to the settings on its own, so it is
            // handed over here with the same intent.
            shadowOf(settings).receiveResult(bind.intent, Activity.RESULT_OK, null);
            assertEquals("已绑定", settings.mItemWeChatBinding.getContent().toString());
        } finally {
            UMShareAPI.setTestUser(null);
        }
    }

    @Test
    public void faqOpensInTheWebScreenWithTheBridge() throws Exception {
        SettingActivity settings = openSettings();
        settings.mItemFaq.performClick();
        // Only created, not started, so the last loaded URL is still the page itself and not the
        // show callback.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).create();
        WebViewActivity web = controller.get();
        // getView gives the platform WebView that the shadow records loads and interfaces for.
        android.webkit.WebView view = (android.webkit.WebView) web.mWebView.getView();
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("/qa/faq"));
        // The page gets the device's common header with the request and from the bridge.
        String phoneId = DeviceUtil.getPhoneId(web);
        // The extra header named phead holds JSON with a phoneid field.
        assertEquals(phoneId, new JSONObject(shadowOf(view).getLastAdditionalHttpHeaders().get("phead")).getString("phoneid"));
        // Shown, the page hears of it through its callback object.
        controller.start().resume();
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("CALLSHOWBridgeCallback.onPageShow()"));
        // The object registered under this name is cast to the app's bridge class so its methods
        // can be called directly.
        WebViewInterface bridge = (WebViewInterface) shadowOf(view).getJavascriptInterface("CALLSHOWBridge");
        assertEquals(phoneId, new JSONObject(bridge.getPhead()).getString("phoneid"));
        bridge.close();
        // The page finishes only after the main looper runs, hence the idle before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void privacyPolicyFromTheAuditMinePageClosesThroughTheBridge() {
        // For the audit page, both the application flag and the launch extra are set.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(true);
        openMine(true).getView().findViewById(R.id.mine_privacy_policy).performClick();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started(PrivacyPolicyActivity.class)).setup().get();
        // PrivacyPolicyActivity's mWebView is itself a platform WebView, so it goes to the shadow
        // directly.
        assertTrue(shadowOf(policy.mWebView).getLastLoadedUrl().contains("/qa/policy"));
        ((WebViewInterface) shadowOf(policy.mWebView).getJavascriptInterface("CALLSHOWBridge")).close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy.isFinishing());
    }

    /** A fresh install runs in the test environment: the settings show the test rows. */
    @Test
    public void freshInstallShowsTheTestRows() {
        SettingActivity settings = openSettings();
        // Both the environment switch and the test settings rows are visible on a fresh install.
        assertEquals(View.VISIBLE, settings.mItemSwitchEnvironment.getVisibility());
        assertEquals(View.VISIBLE, settings.mItemTestSetting.getVisibility());
    }

    /** Each row of the audit mine page but the version line opens a page. */
    @Test
    public void auditMinePageHasNoDeadRow() {
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(true);
        ViewGroup page = (ViewGroup) openMine(true).getView();
        // Only direct children of the fragment's root view are visited; rows without an id and the
        // version row are skipped.
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            if (row.getId() != View.NO_ID && row.getId() != R.id.item_mine_app_version) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Each row's click must start some activity, and the row's resource name is the
                // failure message; getNextStartedActivity takes the intent off the queue, so a
                // later row cannot pass on an earlier row's intent.
                assertNotNull(page.getResources().getResourceEntryName(row.getId()),
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
        }
    }
}
