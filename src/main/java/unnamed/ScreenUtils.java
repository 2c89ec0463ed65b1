package unnamed;

import android.content.res.Resources;

import com.blankj.utilcode.util.Utils;

public class ScreenUtils {

    public static int dp2px(float dp) {
        return NavigationBarUtils.dp2px(Utils.getApp(), dp);
    }

    public static int getStatusBarHeight(Resources resources) {
        return StatusBarHelper.getStatusBarHeight(resources);
    }
}
