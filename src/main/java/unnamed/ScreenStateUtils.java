/*
 * Shows a one-time guide over the theme grid. shouldShowGuide reads a flag from the screen_state
 * preferences. showGuide sets that flag and lays a dimmed full-screen text naming the first theme
 * over the activity's content. Tapping the text removes it and runs onOpen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.base.bean.ThemeData;

/**
 * The new user's one-time guide on the theme grid: a dimmed screen that points at the first theme;
 * a tap on it opens that theme.
 */
public class ScreenStateUtils {
    private static final String KEY = "theme_list_guide_shown";

    public static boolean shouldShowGuide() {
        return !Utils.getApp().getSharedPreferences("screen_state", Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void showGuide(Activity activity, RecyclerView list, ThemeData first, Runnable onOpen) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The flag is stored as soon as the guide is shown, not when it is tapped, so the guide
        // appears once even if the user leaves without tapping.
        Utils.getApp().getSharedPreferences("screen_state", Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView guide = new TextView(activity);
        guide.setBackgroundColor(Color.parseColor("#99000000"));
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(18);
        guide.setGravity(Gravity.CENTER);
        guide.setText("点击查看「" + first.getName() + "」，设为你的来电秀");
        guide.setOnClickListener(v -> {
            content.removeView(guide);
            onOpen.run();
        });
        // MATCH_PARENT on the content frame covers the whole screen, so the overlay catches every
        // tap.
        content.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
