/*
 * allGranted starts true, so the first check in a process never counts a fix; every call stores
 * the latest result for the next comparison.
 */
package unnamed;

/**
 * 修复工具回到前台时检查权限是否已全部修复：从未修复变为全部开启时记一次修复次数并上报结果
 */
public class CallShowChecker {

    private static boolean allGranted = true;

    public static void check() {
        boolean granted = PermissionUtils.isAllGranted();
        if (granted && !allGranted) {
            CallShowSettings.incrementOnekeyFixCount();
            AnalyticsTracker.trackOnetouchResult(true, false);
        }
        allGranted = granted;
    }
}
