/*
 * Robolectric tests of the recommend feed opened with ThemeTestBase.openFeed. One checks that a
 * like on the first theme survives a reload of the list. The other checks that scrolling to the
 * second item moves the single video player into it and plays that theme.
 */
package com.obraren.callshow.theme;

import static com.obraren.callshow.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.RecommendShowFragment;
import com.obraren.callshow.view.VideoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PathUtil;

/** Liking the theme on screen in the recommend feed keeps it liked when the feed is loaded again; a swipe plays the next. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeTest extends ThemeTestBase {

    @Test
    public void likedThemeStaysLikedAfterReload() throws Exception {
        RecommendShowFragment feed = openFeed();
        ThemeData shown = feed.themeList.get(0);
        // The count before the like; one click must add exactly one.
        int count = shown.getLikeCount();
        itemView(feed, R.id.view_video_item_like).performClick();
        assertEquals(shown.getLikeCountText(), ((TextView) itemView(feed, R.id.view_video_item_like)).getText().toString());
        assertEquals(count + 1, shown.getLikeCount());

        // A refresh loads new ThemeData objects, so a different first object shows the reload is
        // done; the like must come back from what PathUtil kept.
        feed.themeLoader.refresh();
        waitFor(() -> feed.themeList.get(0) != shown);
        assertTrue(feed.themeList.get(0).isLike());
        assertTrue(PathUtil.isLiked(feed.themeList.get(0)));
    }

    @Test
    public void swipeToTheNextThemeMovesThePlayerThereAndPlaysIt() throws Exception {
        RecommendShowFragment feed = openFeed();
        // A smooth scroll runs over several frames, so the wait checks the idle state, the
        // position and playback together.
        feed.mRecyclerView.smoothScrollToPosition(1);
        waitFor(() -> feed.mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && feed.layoutManager.findFirstVisibleItemPosition() == 1 && feed.videoPlayerView.isPlayingTheme(feed.themeList.get(1)));
        VideoItemView next = (VideoItemView) feed.layoutManager.findViewByPosition(1);
        // The single player view is moved into the new item's video container.
        assertSame(next.findViewById(R.id.view_video_item_video_parent), feed.videoPlayerView.getParent());
        assertTrue(feed.videoPlayerView.isPlayingTheme(feed.themeList.get(1)));
        // The loader's current index follows the visible item.
        assertEquals(1, feed.themeLoader.getCurrentIndex());
    }
}
