/*
 * Hosts the steps that turn a local video into the call-show theme, one fragment at a time in a
 * generated container. Without a "path" extra it starts at MakeLocalCallShowFragment. A path from
 * that extra, or from request code 1's "video_path" result, opens LocalVideoPlayFragment. The
 * fragments and this activity talk over EventBus: event 26 carries a path to set, event 27 carries
 * "true" or "false" for whether the video is the current theme, and event 28 closes the screen.
 * Registration happens in onCreate and is undone in onDestroy.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FileUtils;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.fragment.LocalVideoPlayFragment;
import com.obraren.callshow.fragment.LocalVideoSetCompleteFragment;
import com.obraren.callshow.fragment.MakeLocalCallShowFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import unnamed.CallEventMessage;
import unnamed.PathUtil;

/**
 * Making a call show from one's own video: choose a video (MakeLocalCallShowFragment), preview it
 * (LocalVideoPlayFragment), set it (event 26 with the path: it becomes the current call-show theme)
 * and then LocalVideoSetCompleteFragment. Extra "path" starts at the preview.
 */
public class LocalVideoUploadActivity extends AppCompatActivity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        EventBus.getDefault().register(this);
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            show(new MakeLocalCallShowFragment());
        } else {
            showPreview(path);
        }
    }

    private void show(Fragment fragment) {
        // commitNow attaches the fragment before returning, ahead of the event posted after it in
        // showPreview.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
    }

    private static Bundle pathArgs(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        return args;
    }

    private void showPreview(String path) {
        Fragment fragment = new LocalVideoPlayFragment();
        fragment.setArguments(pathArgs(path));
        show(fragment);
        ThemeData current = PathUtil.getCurrentTheme();
        // The preview counts as current only for a local theme whose stored path equals this path;
        // a null theme or a non-local theme gives false.
        boolean isCurrent = current != null && current.isLocal() && TextUtils.equals(current.getPath(), path);
        // Posted once the container is laid out, when the preview's views exist to show it.
        container.post(() -> EventBus.getDefault().post(new CallEventMessage(27, String.valueOf(isCurrent))));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying a non-empty "video_path" moves on; anything else
        // leaves the current step shown.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("video_path"))) {
            showPreview(data.getStringExtra("video_path"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallEventMessage message) {
        if (message.getWhat() == 26) {
            setLocalTheme(message.getData());
        } else if (message.getWhat() == 28) {
            finish();
        }
    }

    /** The video, copied under the app's theme files, becomes the current call-show theme. */
    private void setLocalTheme(String path) {
        File file = new File(path);
        ThemeData theme = new ThemeData();
        // The id comes from the path's hash in hex, so the same path always gives the same id and
        // setting it again overwrites the same copy. A hash of 255 gives "local_ff", and -1 gives
        // "local_ffffffff".
        theme.setId("local_" + Integer.toHexString(path.hashCode()));
        theme.setTitle(file.getName());
        theme.setType(ThemeData.TYPE_VIDEO);
        theme.setLocal(true);
        theme.setPath(path);
        // videoUrl keeps the source file's Uri, while the copy below goes to the theme id's video
        // path.
        theme.setVideoUrl(Uri.fromFile(file).toString());
        boolean copied = FileUtils.copy(file, new File(PathUtil.getVideoPath(theme.getId())));
        // If the copy fails, the method returns before anything is saved, and no result or event
        // is sent.
        if (!copied) {
            return;
        }
        theme.setVideoDownloadSuccess(true);
        PathUtil.saveThemeData(theme);
        // RESULT_OK tells a caller that started this screen for a result that a theme was set.
        setResult(RESULT_OK);
        // Event 27 with "true" marks the video as current for any listener, before the complete
        // step replaces the preview.
        EventBus.getDefault().post(new CallEventMessage(27, "true"));
        Fragment fragment = new LocalVideoSetCompleteFragment();
        fragment.setArguments(pathArgs(path));
        show(fragment);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
