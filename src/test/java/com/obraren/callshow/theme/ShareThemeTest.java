/*
 * Taps a theme's share button, first on the recommend feed and then on the details page opened at
 * position 1. Each time it checks that the dialog's link button copies text containing that
 * theme's share URL. Neither test grants any permission.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RecommendTracker;

/** The share button of the feed or of the details opens the share dialog, whose copy button puts the theme's link on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareThemeTest extends ThemeTestBase {

    @Test
    public void copyLinkPutsTheShareUrlOnTheClipboard() throws Exception {
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        // The share button of the first visible item, which holds the feed's first theme.
        itemView(feed, R.id.view_video_item_share).performClick();
        // ShadowDialog tracks the latest dialog created; the lambda yields null until it exists
        // and shows, so waitFor keeps polling.
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) feed.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // A contains check rather than an equality check, since the copied text may hold more than
        // the URL.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(shown.getShareUrl()));
        // Copying the link also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void shareInTheDetailsOpensTheShareDialog() throws Exception {
        ThemeDetailsActivity details = openDetails(1);
        // The details page reads the same tracker's list, so index 1 is the theme on the opened
        // page.
        ThemeData shown = RecommendTracker.obtain("recommend_show").getThemeList().get(1);
        // The item view at pager position 1, the page that openDetails waited for.
        itemView(details, 1, R.id.view_video_item_share).performClick();
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        dialog.findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(shown.getShareUrl()));
    }
}
