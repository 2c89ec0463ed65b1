package unnamed;

/**
 * The user's reward state as the server reported it at launch (points, new-user and return
 * flags), kept for the running app; coins earned since are added locally.
 */
public class AdConfigStore {

    /**
     * Plain statics without locking. They reset when the process dies.
     */
    private static int point;
    private static int todayPoint;
    private static long firstPoints;
    private static boolean firstPoint;
    private static boolean firstSetCallShow;
    private static boolean newUser;
    /**
     * Starts true, so the guide shows until setNewUserReward(false).
     */
    private static boolean newUserReward = true;
    private static boolean showNewRedTips;
    private static boolean returnAwardStatus;
    private static int returnAwardPoint;
    private static boolean returnGiftPending;
    private static boolean specialThemeSelected;
    private static boolean storeCheckHide = true;

    public static int getPoint() {
        return point;
    }

    public static void setPoint(int value) {
        point = value;
    }

    /**
     * Same value as getPoint.
     */
    public static int getTotalPoint() {
        return point;
    }

    public static int getTodayPoint() {
        return todayPoint;
    }

    public static void setTodayPoint(int value) {
        todayPoint = value;
    }

    /** The coins are the points: the feed adds what it earns to the total the pages show. */
    public static long getTotalCoin() {
        return point;
    }

    /**
     * Narrowed to int, so values past Integer.MAX_VALUE wrap: 2147483648 becomes -2147483648.
     */
    public static void setTotalCoin(long value) {
        point = (int) value;
    }

    public static long getTodayCoin() {
        return todayPoint;
    }

    public static void setTodayCoin(long value) {
        todayPoint = (int) value;
    }

    public static void setFirstPoints(long value) {
        firstPoints = value;
    }

    public static void setFirstPoint(boolean value) {
        firstPoint = value;
    }

    public static void setFirstSetCallShow(boolean value) {
        firstSetCallShow = value;
    }

    public static boolean isNewUser() {
        return newUser;
    }

    public static void setNewUser(boolean value) {
        newUser = value;
    }

    public static void setNewUserReward(boolean value) {
        newUserReward = value;
    }

    /**
     * The new-user guide stays on until the new-user reward has been claimed.
     */
    public static boolean isGuideEnabled() {
        return newUserReward;
    }

    public static void setShowNewRedTips(boolean value) {
        showNewRedTips = value;
    }

    public static void setReturnAwardStatus(boolean value) {
        returnAwardStatus = value;
    }

    public static void setReturnAwardPoint(int value) {
        returnAwardPoint = value;
    }

    public static void setReturnGiftPending(boolean value) {
        returnGiftPending = value;
    }

    public static void setSpecialThemeSelected(boolean value) {
        specialThemeSelected = value;
    }

    public static void setStoreCheckHide(boolean value) {
        storeCheckHide = value;
    }

    /**
     * The launch's permission step has been answered once a launch has reached the main screen.
     */
    public static boolean isPermissionReady() {
        // With no stored isFirstLoad value the default is true, so a fresh install reports not
        // ready.
        return !CallShowSettings.getBoolean("isFirstLoad", true);
    }
}
