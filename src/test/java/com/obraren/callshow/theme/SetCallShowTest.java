/*
 * Drives the recommend feed's set-show button through to a stored current theme. The first test
 * confirms the theme sheet and checks the stored theme, its video file and the shown item's
 * current flag. The second starts with storage refused and grants it at the prompt. The third
 * turns on store-check mode and expects the success dialog and no coins.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.dialog.CommonSetSuccessDialog;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.CallShowSettings;
import unnamed.PathUtil;

/** A theme of the recommend feed set as the call show of every call, with storage asked for at the set when it was refused before. */
@RunWith(RobolectricTestRunner.class)
public class SetCallShowTest extends ThemeTestBase {

    @Test
    public void setForAllCallsStoresTheThemeAndItsVideo() throws Exception {
        grantAll();
        RecommendShowFragment feed = openFeed();
        // The theme on screen after openFeed; itemView reads the first visible item, which holds
        // it.
        ThemeData shown = feed.themeList.get(0);
        itemView(feed, R.id.view_video_item_set_show).performClick();
        // Null while the sheet is absent or hidden, so waitFor polls until it shows.
        BottomSheetDialog dialog = waitFor(() -> feed.themeSelectDialog != null && feed.themeSelectDialog.isShowing() ? feed.themeSelectDialog : null);
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_sure).performClick();
        // Polls until PathUtil reports a stored current theme, since the set completes after the
        // confirm tap returns.
        ThemeData current = waitFor(PathUtil::getCurrentTheme);
        assertNotNull(current);
        assertEquals(shown.getThemeId(), current.getThemeId());
        // A non-empty file at the video path shows the theme's video was written there.
        assertTrue(new File(PathUtil.getVideoPath()).length() > 0);
        // The in-memory item from the feed's list is marked current too, not only the stored copy.
        assertTrue(shown.isCurrent());
    }

    /** Storage refused at the launch is asked for at the set; once granted, the theme is set. */
    @Test
    public void storageRefusedAtLaunchIsAskedAgainAtTheSet() throws Exception {
        grantAllButStorage();
        RecommendShowFragment feed = openFeed();
        itemView(feed, R.id.view_video_item_set_show).performClick();
        // Grants every permission and delivers the result. No confirm tap follows, so the set must
        // carry on from the grant alone.
        answerStoragePrompt(feed.requireActivity(), true);
        ThemeData current = waitFor(PathUtil::getCurrentTheme);
        assertEquals(feed.themeList.get(0).getThemeId(), current.getThemeId());
    }

    /** In the store-check version the set ends in the success dialog (no coins). */
    @Test
    public void storeCheckSetEndsInTheSuccessDialog() throws Exception {
        grantAll();
        // Overrides the false that ThemeTestBase sets before each test.
        CallShowApplication.getCallShowApplication().setIsStoreCheckHide(true);
        RecommendShowFragment feed = openFeed();
        itemView(feed, R.id.view_video_item_set_show).performClick();
        BottomSheetDialog sheet = waitFor(() -> feed.themeSelectDialog != null && feed.themeSelectDialog.isShowing() ? feed.themeSelectDialog : null);
        sheet.findViewById(R.id.btn_sure).performClick();
        // Yields null until the dialog has been added under that tag.
        CommonSetSuccessDialog done = waitFor(() -> (CommonSetSuccessDialog) feed.requireActivity().getSupportFragmentManager()
                .findFragmentByTag("CommonSetSuccessDialog"));
        assertEquals("来电秀设置成功", ((TextView) done.getView().findViewById(R.id.tv_title)).getText().toString());
        // In this mode the set adds no coins, so the total stays at zero.
        assertEquals(0, CallShowSettings.getCoinTotal());
    }
}
