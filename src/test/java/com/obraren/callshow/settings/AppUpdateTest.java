/*
 * Follows the in-app update from the mine page's settings entry to the install intent. The store
 * settings screen shows a mark beside the version once the server reports a newer one, and the
 * update dialog starts UpdateApkService. The test builds that service by hand from the started
 * intent; the service downloads the APK through okdownload and starts the package installer. The
 * test then checks that the file equals the server's update.apk and that its Base64 MD5 is saved
 * under the download URL. setUp makes sure the settings file exists and turns the store-check hide
 * flag on first.
 */
package com.obraren.callshow.settings;

import static com.obraren.callshow.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.obraren.callshow.R;
import com.obraren.callshow.StubServerRule;
import com.obraren.callshow.activity.StoreSettingActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.service.UpdateApkService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.CallShowSettings;

/** The store-check settings find the server's newer version, download it with its MD5 check and install it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        SettingCommonTest.settingsFileExists();
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(true);
    }

    @Test
    public void updateIsDownloadedCheckedAndInstalled() throws Exception {
        // The SettingsHubTest helpers open the mine page and take back the intent that its setting
        // item started for StoreSettingActivity.
        SettingsHubTest.openMine(true).getView().findViewById(R.id.mine_setting).performClick();
        StoreSettingActivity settings = Robolectric.buildActivity(StoreSettingActivity.class,
                SettingsHubTest.started(StoreSettingActivity.class)).setup().get();
        // The red dot beside the version tells of the server's newer version.
        TextView version = settings.findViewById(R.id.item_app_version).findViewById(R.id.tv_content);
        // Index 0 of getCompoundDrawables is the left drawable; await polls until it is set.
        await("update found", () -> version.getCompoundDrawables()[0] != null);
        settings.findViewById(R.id.item_app_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("check_update");
        // The update dialog is a DialogFragment found by its tag; its update button starts the
        // download service.
        dialog.getDialog().findViewById(R.id.btn_update).performClick();

        // The service start is only recorded; its intent carries the download URL and the file
        // path used below.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String url = download.getStringExtra("downloadUrl");
        // The system creates the manifest's providers at the app's start; Robolectric leaves okdownload's to the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.obraren.callshow.com.liulishuo.okdownload");
        // Delivers the intent with flags 0 and start id 1, as onStartCommand would receive them.
        Robolectric.buildService(UpdateApkService.class, download).create().startCommand(0, 1);
        AtomicReference<Intent> install = new AtomicReference<>();
        // Drains started activities until one has ACTION_VIEW, discarding the others; the
        // AtomicReference carries the match out of the lambda.
        await("install started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        });
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // The APK is handed over through this FileProvider authority, so the installer gets a
        // content URI rather than a file path.
        assertEquals("com.beauty.callshow.fileprovider", install.get().getData().getAuthority());
        File apk = new File(download.getStringExtra("downloadFilePath"));
        // Byte-for-byte equality with the server's file shows that the download finished and the
        // file is whole.
        assertArrayEquals(Files.readAllBytes(StubServer.DIR.resolve("media/update.apk")), Files.readAllBytes(apk.toPath()));
        // The checked MD5 is kept, so the next tap installs the file without downloading it again.
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath())));
        // The digest is stored with the download URL as its key.
        await("md5 kept", () -> md5.equals(CallShowSettings.getString(url)));
    }
}
