/*
 * Keeps the app's settings, guide flags, counters and timestamps in one SharedPreferences file
 * named by SHARE_DATA_NAME, with a static getter and setter for each key constant. Reads go
 * straight to the preferences on the calling thread. putInt, putLong, putBoolean and saveString
 * hand each write to a one-item observable on the io scheduler and add its subscription to
 * DISPOSABLES, so a read made right after a put may still return the old value. Daily counters
 * pair a value with a last-write timestamp and read as zero once that timestamp is no longer
 * today. saveObject and readObject keep serializable objects as hex text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.base.util.DateTimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CallShowSettings {
    public static final String ONEKEY_FIX_COUNT = "key_onr_key_fix_count";
    public static final String CLICK_LIKE_NUM = "key_click_like_num";
    public static final String TODAY_CALLSHOW_ADD_COIN_COUNT = "key_today_callshow_add_coin_count";
    public static final String TODAY_CALLSHOW_ADD_COIN_AMOUNT = "key_today_callshow_add_coin_amount";
    public static final String TODAY_VIDEO_ADD_COIN_COUNT = "key_today_video_add_coin_count";
    public static final String TODAY_VIDEO_ADD_COIN_AMOUNT = "key_today_video_add_coin_amount";
    public static final String TODAY_VIDEO_BROWSE_TIME = "key_today_video_browse_time";
    public static final String TODAY_VIDEO_FLING_COUNT = "key_today_video_fling_count";
    public static final String TODAY_VIDEO_LAST_TIME = "key_today_video_last_time";
    public static final String IS_FIRST_SET_CALLSHOW = "key_is_first_set_callshow";
    public static final String IS_FIRST_SET_RING = "key_is_first_set_ring";
    public static final String IS_FIRST_SET_WALLPAPER = "key_is_first_set_wallpaper";
    public static final String IS_FIRST_FLING = "key_is_first_fling";
    public static final String IS_FIRST_SET_CALLSHOW_AD = "key_is_first_set_callshow_ad";
    public static final String IS_FIRST_TEMPLATE_EXPOSURE = "key_is_first_template_exposure";
    public static final String IS_FIRST_THEME_DETAIL = "key_first_theme_detail";
    public static final String IS_FIRST_BROWSE_SHORT_VIDEO = "key_is_first_browse_short_video";
    public static final String IS_FIRST_CALL_COMPLETE = "key_first_call_complete";
    public static final String NEED_NEW_USER_REWARD_DIALOG = "key_need_new_user_reward_dialog";
    public static final String NEED_TASK_CENTER_GUIDE = "key_need_task_center_guide";

    public static final String HAS_INIT_DANGER_SDK = "key_has_init_danger_sdk";
    public static final String STRONG_PERMISSION_DIALOG_SHOW = "key_strong_permission_dialog_show";
    public static final String SHARE_DATA_NAME = "share_data";
    public static final String MINE_FIX_GUIDE = "key_mine_fix_guide";
    public static final String FIXTOOL_FAQ_GUIDE = "key_fixtool_faq_guide";
    public static final String FIXTOOL_ONEKEY_SHOW = "key_fixtool_onekey_show";
    public static final String NEW_USER_DIALOG = "key_new_user_dialog";
    public static final String SHOW_THEME_CONTACT_GUIDE = "key_show_theme_contact_guide";
    public static final String SHOW_VIDEO_SCROLL_PAGE_GUIDE = "key_show_video_scroll_page_guide";
    public static final String SHOW_RING_GUIDE = "key_show_ring_guide";
    public static final String SHOW_WALLPAPER_GUIDE = "key_show_wallpaper_guide";
    public static final String SHOW_PAGE_SCROLL_GUIDE = "key_show_page_scroll_guide";
    public static final String SHOW_VIDEO_WATCH_GUIDE = "key_show_video_watch_guide";
    public static final String SHOW_KSVIDEO_WATCH_GUIDE = "key_show_ksvideo_watch_guide";
    public static final String SHOW_LOCAL_VIDEO_GUIDE = "key_show_local_video_guide";
    public static final String USE_CALLSHOW = "key_use_callshow";
    public static final String USER_IS_LOGOUT = "key_user_is_logout";

    public static final String UPLOAD_GT_TIME = "key_upload_gt_time";
    public static final String SHOW_CLEAN_DIALOG = "key_show_clean_dialog";
    public static final String SHOW_THEME_SELECT_GUIDE = "key_show_theme_select_guide";
    public static final String LOCK_SCREEN_AD = "key_lock_screen_ad";
    public static final String THEME_FIRST_PAGE = "key_theme_first_page";
    public static final String NEW_USER_NO_SHOW_GIFTAD = "key_new_user_no_show_giftad";
    public static final String NEW_USER_NO_SHOW_GIFTAD_TIME = "key_new_user_no_show_giftad_time";

    public static final String CHANNEL_ID = "key_channel_id";
    public static final String DEVICE_ID = "key_device_id";
    public static final String VERSION_CODE = "key_version_code";
    /**
     * 发版环境
     */
    public static final String RELEASE_ENVIRONMENT = "key_release_environment";

    public static final String ORIGINAL_CHANNEL = "key_original_channel";
    /**
     * Holds the same key text as TODAY_VIDEO_LAST_TIME, so both constants address one stored
     * timestamp. The call-show and video daily getters therefore reset on the same day, and any
     * setter that refreshes either timestamp refreshes both.
     */
    public static final String TODAY_VIDEO_LAST_TIME_ALT = "key_today_video_last_time";
    public static final String IS_FIRST_LAUNCH = "key_first_launch";
    public static final String CLOSE_RETAIN_COUNT = "key_close_retain_count";
    public static final String SHOW_WALLPAPER_RING_GUIDE = "key_show_wallpaper_ring_guide";

    public static final String AUDIT_SHOW_LOCKSCREEN = "key_audit_show_lockscreen";
    /**
     * Keeps the subscription of every write queued through putInt, putLong, putBoolean and
     * saveString.
     */
    public static final CompositeDisposable DISPOSABLES = new CompositeDisposable();

    /**
     * Returns a constant false and reads no stored value.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * 获取当前播放视频加金币次数
     *
     * @return 当前播放视频加金币次数
     */
    public static int getTodayVideoAddCoinCount() {
        // Returns the stored count only while the last-time timestamp falls on today according to
        // DateTimeUtils.isToday, otherwise 0, so an earlier day's count needs no explicit reset.
        return DateTimeUtils.isToday(getTodayVideoLastTime()) ? getInt(TODAY_VIDEO_ADD_COIN_COUNT) : 0;
    }
    /**
     * 获取上次获取金币的时间
     *
     * @return 返回上次获取金币的时间
     */
    public static long getTodayVideoLastTime() {
        return getLong(TODAY_VIDEO_LAST_TIME);
    }

    /**
     * 记录当前播放视频加金币次数
     *
     * @param amount 加金币次数
     */
    public static void setTodayVideoAddCoinCount(int amount) {
        // Writing the count also stamps the current time, which keeps today's count, amount,
        // browse time and fling count readable.
        putInt(TODAY_VIDEO_ADD_COIN_COUNT, amount);
        setTodayVideoLastTime(System.currentTimeMillis());
    }
    public static void setVideoLastTime(long last) {
        putLong(TODAY_VIDEO_LAST_TIME_ALT, last);
    }
    /**
     * 获取当前播放视频加金币数额
     *
     * @return 当前播放视频加金币数额
     */
    public static long getTodayVideoAddCoinAmount() {
        // Gated on the same timestamp as the count; setTodayVideoAddCoinAmount writes no stamp, so
        // an amount set alone reads back only if some stamping setter ran today.
        return DateTimeUtils.isToday(getTodayVideoLastTime()) ? getLong(TODAY_VIDEO_ADD_COIN_AMOUNT) : 0;
    }

    /**
     * 记录当前播放视频加金币数额
     *
     * @param amount 当前播放视频加金币数额
     */
    public static void setTodayVideoAddCoinAmount(long amount) {
        putLong(TODAY_VIDEO_ADD_COIN_AMOUNT, amount);
    }
    /**
     * 获取当天刷视频的时间
     *
     * @return long
     */
    public static long getTodayVideoBrowseTime() {
        // The stored browse time is returned only for today; on a new day it reads as 0 until a
        // setter stamps the time again.
        if (DateTimeUtils.isToday(getTodayVideoLastTime())) {
            return getLong(TODAY_VIDEO_BROWSE_TIME);
        }
        return 0;
    }

    /**
     * 记录当前刷视频时间
     *
     * @param time 刷视频时间
     */
    public static void setTodayVideoBrowseTime(long time) {
        putLong(TODAY_VIDEO_BROWSE_TIME, time);
        // Stamps the shared timestamp so the browse time just written counts as today's.
        setTodayVideoLastTime(System.currentTimeMillis());
    }
    /**
     * 记录上次获取金币的时间
     *
     * @param now 现在的时间
     */
    public static void setTodayVideoLastTime(long now) {
        putLong(TODAY_VIDEO_LAST_TIME, now);
    }
    /**
     * 获取当前通过视频带来的滑动次数
     *
     * @return 当前通过视频带来的滑动次数
     */
    public static int getTodayVideoFlingCount() {
        // Uses the same today check as the other video counters, and reads 0 on a new day.
        return DateTimeUtils.isToday(getTodayVideoLastTime()) ? getInt(TODAY_VIDEO_FLING_COUNT) : 0;
    }

    /**
     * 记录当前通过视频带来的滑动次数
     *
     * @param amount 当前通过视频带来的滑动次数
     */
    public static void setTodayVideoFlingCount(int amount) {
        putInt(TODAY_VIDEO_FLING_COUNT, amount);
        setTodayVideoLastTime(System.currentTimeMillis());
    }

    /**
     * 获取今日来电秀增加金币次数
     */
    public static int getTodayCallshowAddCoinCount() {
        // Gated on getTodayCallshowLastTime, which reads the same key as getTodayVideoLastTime, so
        // the video setters also keep this count alive for today.
        return DateTimeUtils.isToday(getTodayCallshowLastTime()) ? getInt(TODAY_CALLSHOW_ADD_COIN_COUNT) : 0;
    }

    /**
     * 获取今日来电秀增加金币最近时间
     */
    public static long getTodayCallshowLastTime() {
        return getLong(TODAY_VIDEO_LAST_TIME_ALT);
    }

    /**
     * 记录今日来电秀增加金币次数
     */
    public static void setTodayCallshowAddCoinCount(int count) {
        putInt(TODAY_CALLSHOW_ADD_COIN_COUNT, count);
        // setVideoLastTime writes the shared timestamp key, which keeps this count and the
        // call-show amount readable today.
        setVideoLastTime(System.currentTimeMillis());
    }

    /**
     * 获取今日来电秀增加金币数额
     */
    public static long getTodayCallshowAddCoinAmount() {
        return DateTimeUtils.isToday(getTodayCallshowLastTime()) ? getLong(TODAY_CALLSHOW_ADD_COIN_AMOUNT) : 0;
    }

    /**
     * 记录今日来电秀增加金币数额
     */
    public static void setTodayCallshowAddCoinAmount(long amount) {
        // Stores the amount without touching the timestamp, like the video amount setter.
        putLong(TODAY_CALLSHOW_ADD_COIN_AMOUNT, amount);
    }

    /**
     * 中奖新手引导是否可用
     */
    public static boolean needNewUserRewardDialog() {
        // Defaults to true, so the dialog counts as needed until false has been stored.
        return getBoolean(NEED_NEW_USER_REWARD_DIALOG, true);
    }

    /**
     * 设置中奖新手引导是否可用
     */
    public static void setNeedNewUserRewardDialog(boolean enable) {
        putBoolean(NEED_NEW_USER_REWARD_DIALOG, enable);
    }

    /**
     * 任务中心新手引导是否需要展示
     */
    public static boolean needTaskCenterGuide() {
        // Defaults to false, unlike most flags here, so this guide stays off until it is
        // explicitly enabled.
        return getBoolean(NEED_TASK_CENTER_GUIDE, false);
    }

    /**
     * 设置任务中心新手引导是否需要展示
     */
    public static void setNeedTaskCenterGuide(boolean enable) {
        putBoolean(NEED_TASK_CENTER_GUIDE, enable);
    }

    /**
     * 是否是首次设置来电秀
     */
    public static boolean isFirstSetCallShow() {
        // Defaults to true, so a fresh install reports a first time until the setter stores false;
        // the other isFirst getters follow the same rule.
        return getBoolean(IS_FIRST_SET_CALLSHOW, true);
    }


    public static void setFirstSetCallshow(boolean first) {
        putBoolean(IS_FIRST_SET_CALLSHOW, first);
    }


    /**
     * 是否是首次设置来电秀广告
     */
    public static boolean isFirstSetCallshowAd() {
        return getBoolean(IS_FIRST_SET_CALLSHOW_AD, true);
    }


    public static void setFirstSetCallshowAd(boolean first) {
        putBoolean(IS_FIRST_SET_CALLSHOW_AD, first);
    }


    /**
     * 是否发送过模板曝光
     */
    public static boolean isFirstTemplateExposure() {
        return getBoolean(IS_FIRST_TEMPLATE_EXPOSURE, true);
    }

    /**
     * 设置是否发送过模板曝光
     */
    public static void setFirstTemplateExposure(boolean first) {
        putBoolean(IS_FIRST_TEMPLATE_EXPOSURE, first);
    }


    public static boolean isFirstSetRing() {
        return getBoolean(IS_FIRST_SET_RING, true);
    }

    public static void setFirstSetRing(boolean first) {
        putBoolean(IS_FIRST_SET_RING, first);
    }

    public static boolean isFirstSetWallpaper() {
        return getBoolean(IS_FIRST_SET_WALLPAPER, true);
    }

    public static void setFirstSetWallpaper(boolean first) {
        putBoolean(IS_FIRST_SET_WALLPAPER, first);
    }
    /**
     * 是否首次滑动视频
     */
    public static boolean isFirstFling() {
        return getBoolean(IS_FIRST_FLING, true);
    }

    /**
     * 设置是否首次滑动视频
     */
    public static void setFirstFling(boolean first) {
        putBoolean(IS_FIRST_FLING, first);
    }

    /**
     * 获取强权限弹框展示次数
     */
    public static int getStrongPermissionDialogShow() {
        return getInt(STRONG_PERMISSION_DIALOG_SHOW, 0);
    }

    /**
     * 设置强权限弹框展示次数，负数为在当前次数上加一
     */
    public static void setStrongPermissionDialogShow(int result) {
        // A negative argument means add one: with 2 stored, passing -1 stores 3, while zero or a
        // positive value is stored as given. The read sees only writes that have already run on
        // the io scheduler.
        int target = result < 0 ? (getStrongPermissionDialogShow() + 1) : result;
        putInt(STRONG_PERMISSION_DIALOG_SHOW, target);
    }


    public static boolean isFirstThemeDetail() {
        return getBoolean(IS_FIRST_THEME_DETAIL, true);
    }

    /**
     * 设置首次启动主题详情
     */
    public static void setFirstThemeDetail(boolean flag) {
        putBoolean(IS_FIRST_THEME_DETAIL, flag);
    }

    public static boolean isFirstBrowseShortVideo() {
        return getBoolean(IS_FIRST_BROWSE_SHORT_VIDEO, true);
    }

    public static void setFirstBrowseShortVideo(boolean flag) {
        putBoolean(IS_FIRST_BROWSE_SHORT_VIDEO, flag);
    }

    /**
     * 是否是首次接收来电秀
     *
     * @return 首次返回true，否则false
     */
    public static boolean isFirstCallComplete() {
        return getBoolean(IS_FIRST_CALL_COMPLETE, true);
    }

    /**
     * 设置是否首次来电
     */
    public static void setFirstCallComplete(boolean isFirst) {
        putBoolean(IS_FIRST_CALL_COMPLETE, isFirst);
    }
    /**
     * 是否首次启动应用
     */
    public static boolean isFirstLaunch() {
        return getBoolean(IS_FIRST_LAUNCH, true);
    }

    /**
     * 设置是否首次启动应用
     */
    public static void setFirstLaunch(boolean isFirst) {
        putBoolean(IS_FIRST_LAUNCH, isFirst);
    }

    public static void setChannelId(String channelId) {
        saveString(CHANNEL_ID, channelId);
    }

    public static String getChannelId() {
        // getString falls back to "" when nothing is stored, so an unset channel reads as an empty
        // string, not null.
        return getString(CHANNEL_ID);
    }

    public static void setDeviceId(String deviceid) {
        saveString(DEVICE_ID, deviceid);
    }

    public static String getDeviceId() {
        return getString(DEVICE_ID);
    }

    /**
     * 获取自身的app version
     */
    public static int getVersionCode() {
        return getInt(VERSION_CODE);
    }

    /**
     * 设置自身app版本号
     *
     * @param appversion
     */
    public static void setVersionCode(int appversion) {
        putInt(VERSION_CODE, appversion);
    }


    /**
     * 设置发版环境
     *
     * @param environment 发版环境
     */
    public static void setReleaseEnvironment(boolean environment) {
        putBoolean(RELEASE_ENVIRONMENT, environment);
    }

    /**
     * 获取发版环境
     */
    public static boolean isReleaseEnvironment() {
        // Uses the one-argument getBoolean, so an unset environment reads as false.
        return getBoolean(RELEASE_ENVIRONMENT);
    }


    /**
     * 同一天只显示清理提示窗口一次
     *
     * @return 清理提示窗口是否应该显示
     */
    public static boolean isCleanDialogDue() {
        String saveDate = getString(SHOW_CLEAN_DIALOG);
        // An empty value means no day has been recorded. The first check records today and returns
        // false, so the dialog is never due on that first call.
        if ("".equals(saveDate)) {
            saveCleanDialogDate();
            return false;
        }
        // Due on any later day whose yyyyMMdd text differs from the stored one. A true result
        // leaves the stored day unchanged, so the dialog stays due until saveCleanDialogDate is
        // called.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(System.currentTimeMillis());
        return !saveDate.equals(today);
    }

    public static void saveCleanDialogDate() {
        // The date is written through saveString, so it lands later on the io scheduler and not
        // before this method returns.
        String currentDay = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(System.currentTimeMillis());
        saveString(SHOW_CLEAN_DIALOG, currentDay);
    }

    public static void setLockScreenAd(boolean flag) {
        putBoolean(LOCK_SCREEN_AD, flag);
    }

    public static boolean isLockScreenAd() {
        // Defaults to true when nothing is stored.
        return getBoolean(LOCK_SCREEN_AD, true);
    }

    public static int getThemeFirstPage() {
        // Defaults to page 1 when nothing has been stored.
        return getInt(THEME_FIRST_PAGE, 1);
    }

    public static void setThemeFirstPage(int page) {
        putInt(THEME_FIRST_PAGE, page);
    }

    /**
     * 序列化对象后以十六进制字符串保存
     */
    @SuppressLint("checkResult")
    public static void saveObject(String key, Object value) {
        // Runs on the io scheduler. This subscription is not added to DISPOSABLES, and the write
        // uses commit, which blocks that io thread until the file is written.
        Observable.just("").subscribeOn(SchedulerProvider.io()).subscribe((Consumer<String>) string -> {
            try {
                SharedPreferences.Editor editor = getPrefs().edit();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                // A value that is not Serializable throws NotSerializableException, which is an
                // IOException, so the failure is logged and nothing is stored.
                oos.writeObject(value);
                byte[] bytes = bos.toByteArray();
                // Stored as hex text because preferences cannot hold raw bytes; readObject
                // reverses this.
                String ba = bytesToHex(bytes);
                editor.putString(key, ba);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("", "保存obj失败");
            }
        });
    }
    public static void saveString(String saveKey, String string) {
        // The value is captured when the call is made. The emitted empty string is ignored, and
        // the write runs later on the io scheduler through apply.
        DISPOSABLES.add(scheduleIoObservable().subscribe((Consumer<String>) string1 -> getPrefs().edit().putString(saveKey, string).apply()));
    }

    public static String bytesToHex(byte[] bytes) {

        // A null array gives null and an empty array gives ""; any other array gives two
        // upper-case hex digits per byte.
        if (bytes == null) {
            return null;
        }
        if (bytes.length <= 0) {
            return "";
        }

        StringBuffer returnBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0..255 removes sign extension: byte -1 becomes 255, which gives "ff" and
            // then "FF".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are padded: 10 gives "a", so "0" is appended before "A", which
            // yields "0A".
            if (hv.length() < 2) {
                returnBuffer.append(0);
            }
            returnBuffer.append(hv.toUpperCase());
        }
        return returnBuffer.toString();
    }

    /**
     * 十六进制字符串转字节数组，格式不合法时返回null
     */
    public static byte[] hexToBytes(String str) {
        // Lower-case digits are accepted because the text is upper-cased first. An odd length, or
        // any character outside 0-9 and A-F, returns null.
        str = str.toUpperCase().trim();
        if ((str.length() % 2) != 0) {
            return null;
        }

        byte[] bytes = new byte[str.length() / 2];
        // Each pass uses two characters, one through the loop increment and one through ++i, and
        // writes one byte at i / 2 with i then odd: for "0A", i is 1 and the byte goes to
        // bytes[0].
        for (int i = 0; i < str.length(); i++) {
            byte temp = 0;
            int ch = str.charAt(i);

            if (ch >= '0' && ch <= '9') {
                temp = (byte) (ch - '0');
            } else {
                if (ch >= 'A' && ch <= 'F') {
                    temp = (byte) ((ch - 'A') + 10);
                } else {
                    return null;
                }
            }
            // The high nibble is shifted in byte arithmetic. For "FF", 15 << 4 gives 240, which
            // narrows to -16; adding 15 gives -1, the byte 0xFF.
            temp <<= 4;
            ++i;

            ch = (int) str.charAt(i);

            if (ch >= '0' && ch <= '9') {
                temp += (byte) (ch - '0');
            } else {
                if (ch >= 'A' && ch <= 'F') {
                    temp += (byte) ((ch - 'A') + 10);
                } else {
                    return null;
                }
            }

            bytes[i / 2] = temp;
        }
        return bytes;
    }

    public static Object readObject(String key) {
        ObjectInputStream ois = null;
        Object object = null;
        try {
            SharedPreferences sp = getPrefs();
            // A missing key, an empty string, or a failed read (an IOException, including
            // StreamCorruptedException, or a ClassNotFoundException) all leave the result null.
            if (sp.contains(key)) {
                String ba = sp.getString(key, "");
                if (TextUtils.isEmpty(ba))
                    return null;

                byte[] baByte = hexToBytes(ba);
                ByteArrayInputStream bis = new ByteArrayInputStream(baByte);
                ois = new ObjectInputStream(bis);
                // The stored class must still be loadable and compatible at read time; otherwise
                // the exception is printed and null is returned.
                object = ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static boolean getBoolean(String key) {
        // Unset keys read as false here; use the two-argument form for keys that default to true.
        return getPrefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // Works like saveString: the int is captured now, written later on an io thread, and the
        // subscription is tracked in DISPOSABLES.
        DISPOSABLES.add(scheduleIoObservable().subscribe((Consumer<String>) string -> getPrefs().edit().putInt(key, value).apply()));
    }

    public static int getInt(String storeKey) {
        return getPrefs().getInt(storeKey, 0);
    }

    public static long getLong(String storeKey) {
        return getPrefs().getLong(storeKey, 0);
    }

    public static void putBoolean(String key, boolean value) {
        DISPOSABLES.add(scheduleIoObservable().subscribe((Consumer<String>) string -> getPrefs().edit().putBoolean(key, value).apply()));
    }

    public static SharedPreferences getPrefs() {
        // Fetched again on every call through the application from Utils.getApp(), so callers need
        // no Context of their own.
        return Utils.getApp().getSharedPreferences(SHARE_DATA_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void clearPrefs(Context context) {
        // The context parameter is not used. Every key in the file is removed by a direct apply,
        // not a queued one, so a put queued before this call can still be written after it.
        getPrefs().edit().clear().apply();
    }

    public static void putLong(String key, long value) {
        DISPOSABLES.add(scheduleIoObservable().subscribe((Consumer<String>) string -> getPrefs().edit().putLong(key, value).apply()));
    }

    public static String getString(String storeKey) {
        return getPrefs().getString(storeKey, "");
    }

    /**
     * 在io线程发出一个空字符串，用于异步写入
     */
    public static Observable<String> scheduleIoObservable() {
        // defer builds a fresh just("").subscribeOn(io) for each subscriber, so every put gets its
        // own single emission on an io thread; the empty string carries no data.
        return Observable.defer((Callable<ObservableSource<? extends String>>) () -> Observable.just("").subscribeOn(SchedulerProvider.io()));
    }


    public static void setOriginalChannel(String originalChannel) {
        saveString(ORIGINAL_CHANNEL, originalChannel);
    }

    public static String getOriginalChannel() {
        return getString(ORIGINAL_CHANNEL);
    }

    public static void setShowSelectGuide(boolean showGuide) {
        putBoolean(SHOW_THEME_SELECT_GUIDE, showGuide);
    }

    /**
     * 获取是否使用来电秀
     */
    public static boolean useCallshow() {
        return getBoolean(USE_CALLSHOW, true);
    }

    /**
     * 设置是否使用来电秀
     *
     * true 使用
     * false 不使用
     */
    public static void setUseCallshow(boolean isFirst) {
        putBoolean(USE_CALLSHOW, isFirst);
    }


    public static void setShowWallpaperRingGuide(boolean show) {
        putBoolean(SHOW_WALLPAPER_RING_GUIDE, show);
    }

    public static void setFixtoolFaqGuide(boolean enable) {
        putBoolean(FIXTOOL_FAQ_GUIDE, enable);
    }

    public static boolean isFixtoolFaqGuide() {
        return getBoolean(FIXTOOL_FAQ_GUIDE, true);
    }

    public static void setFixGuideHideTime(long fixTime) {
        putLong(MINE_FIX_GUIDE, fixTime);
    }

    public static long getMineFixGuide() {
        return getLong(MINE_FIX_GUIDE);
    }

    public static boolean shouldShowFixGuide() {
        // A stored time of zero or less means the guide was never hidden, so it shows.
        if (getMineFixGuide() <= 0) return true;

        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(CallShowSettings.getMineFixGuide());
        // Only day-of-year numbers are compared: stored day 40 with today 41 gives true, and the
        // same day gives false.
        int days = last.get(Calendar.DAY_OF_YEAR);

        last.setTimeInMillis(System.currentTimeMillis());
        int nowDays = last.get(Calendar.DAY_OF_YEAR);
        return nowDays > days;
    }

    /**
     * 设置onekey是否展示
     */

    public static void setFixtoolOnekeyShow(boolean enable) {
        putBoolean(FIXTOOL_ONEKEY_SHOW, enable);
    }

    public static boolean isFixtoolOnekeyShow() {
        return getBoolean(FIXTOOL_ONEKEY_SHOW, true);
    }

    /**
     * 设置uploadGtTime
     * @param upTime
     */
    public static void setUploadGtTime(long upTime) {
        putLong(UPLOAD_GT_TIME, upTime);
    }

    public static long getUploadGtTime() {
        return getLong(UPLOAD_GT_TIME);
    }

    public static void setNewUserDialog(boolean enable) {
        putBoolean(NEW_USER_DIALOG, enable);
    }

    public static boolean isNewUserDialog() {
        return getBoolean(NEW_USER_DIALOG, true);
    }

    public static int getCloseRetainCount() {
        return getInt(CLOSE_RETAIN_COUNT, 0);
    }

    public static void setCloseRetainCount(int count) {
        putInt(CLOSE_RETAIN_COUNT, count);
    }

    public static boolean isShowPageScrollGuide() {
        // Shows only while its own flag is still true and after setFirstThemeDetail(false) has
        // been stored, because the first theme-detail flag must already read false.
        return getBoolean(SHOW_PAGE_SCROLL_GUIDE, true) && !isFirstThemeDetail();
    }

    public static void setShowPageScrollGuide(boolean show) {
        putBoolean(SHOW_PAGE_SCROLL_GUIDE, show);
    }

    /**
     * 点赞数加一
     */
    public static void incrementClickLikeNum() {
        // Reads the current value now and queues that value plus one, so the read sees only writes
        // already applied.
        putInt(CLICK_LIKE_NUM, getClickLikeNum() + 1);
    }

    /**
     * 取出点赞数
     */
    public static int getClickLikeNum() {
        return getInt(CLICK_LIKE_NUM,0);
    }


    public static int getOnekeyFixCount() {
        return getInt(ONEKEY_FIX_COUNT, 0);
    }

    /**
     *  增加一次一键修复次数
     */
    public static void incrementOnekeyFixCount() {
        putInt(ONEKEY_FIX_COUNT, getOnekeyFixCount() + 1);
    }

    public static void setShowVideoWatchGuide(boolean show) {
        putBoolean(SHOW_VIDEO_WATCH_GUIDE, show);
    }

    public static boolean isShowVideoWatchGuide() {
        return getBoolean(SHOW_VIDEO_WATCH_GUIDE, true);
    }

    public static void setShowKsvideoWatchGuide(boolean show) {
        putBoolean(SHOW_KSVIDEO_WATCH_GUIDE, show);
    }

    public static boolean isShowKsvideoWatchGuide() {
        return getBoolean(SHOW_KSVIDEO_WATCH_GUIDE, true);
    }

    public static void setShowThemeContactGuide(boolean show) {
        putBoolean(SHOW_THEME_CONTACT_GUIDE, show);
    }

    public static boolean isShowThemeContactGuide() {
        return getBoolean(SHOW_THEME_CONTACT_GUIDE, true);
    }

    public static void setShowLocalVideoGuide(boolean show) {
        putBoolean(SHOW_LOCAL_VIDEO_GUIDE, show);
    }

    public static boolean isShowLocalVideoGuide() {
        return getBoolean(SHOW_LOCAL_VIDEO_GUIDE, true);
    }

    public static void setShowRingGuide(boolean show) {
        putBoolean(SHOW_RING_GUIDE, show);
    }

    public static boolean isShowRingGuide() {
        return getBoolean(SHOW_RING_GUIDE, true);
    }

    public static boolean isShowWallpaperRingGuide() {
        // Defaults to false, unlike the other guide flags here.
        return getBoolean(SHOW_WALLPAPER_RING_GUIDE, false);
    }

    public static void setShowWallpaperGuide(boolean show) {
        putBoolean(SHOW_WALLPAPER_GUIDE, show);
    }


    public static boolean isShowWallpaperGuide() {
        return getBoolean(SHOW_WALLPAPER_GUIDE, true);
    }


    public static void setUserLogout(boolean userLogout) {
        putBoolean(USER_IS_LOGOUT, userLogout);
    }

    public static boolean isUserLogout() {
        return getBoolean(USER_IS_LOGOUT, false);
    }


    public static void setHasInitDangerSdk(boolean hasInit) {
        putBoolean(HAS_INIT_DANGER_SDK, hasInit);
    }

    public static boolean hasInitDangerSdk() {
        return getBoolean(HAS_INIT_DANGER_SDK, false);
    }

    public static boolean isNewUserNoShowGiftAdExpired() {
        // With no time stored, getLong gives 0, so this is true. After disableNewUserGiftAd it
        // stays false until the stored expiry has passed.
        return System.currentTimeMillis() > getLong(NEW_USER_NO_SHOW_GIFTAD_TIME);
    }

    public static void disableNewUserGiftAd() {
        // Acts only while the flag still reads true (its default), so repeated calls don't push
        // the expiry further out.
        if (getBoolean(NEW_USER_NO_SHOW_GIFTAD, true)) {
            //过3小时后再次唤起
            putBoolean(NEW_USER_NO_SHOW_GIFTAD, false);
            // 1000 * 60 * 60 * 3 is 10,800,000 ms, added to the current time to give the expiry.
            putLong(NEW_USER_NO_SHOW_GIFTAD_TIME, System.currentTimeMillis() + ( 1000 * 60 * 60 * 3));
        }
    }

    public static void removeKey(String key) {
        // Applied directly rather than queued on the io scheduler like the put methods.
        getPrefs().edit().remove(key).apply();
    }

    public static void incrementShowVideoScrollPageGuide() {
        // Counts showings. isShowVideoScrollPageGuide allows the guide while the count is below 2,
        // so two increments hide it.
        CallShowSettings.putInt(SHOW_VIDEO_SCROLL_PAGE_GUIDE, CallShowSettings.getInt(SHOW_VIDEO_SCROLL_PAGE_GUIDE) + 1);
    }

    public static boolean isShowVideoScrollPageGuide() {
        return CallShowSettings.getInt(SHOW_VIDEO_SCROLL_PAGE_GUIDE) < 2;
    }

    public static final String COIN_COUNT = "key_coin_count";
    public static final String COIN_TOTAL = "key_coin_total";
    public static final String PREVIEW_COUNT = "key_preview_count";
    public static final String SHOW_SELECT_ANIM = "key_show_select_anim";
    public static final String SHOW_TIPS = "key_show_tips";
    public static final String WAITING_RESULT = "key_waiting_result";
    public static final String TOPIC_GUIDE = "key_topic_guide";

    /**
     * Coins earned from theme-setting rewards: how many times, and how many in all.
     */
    public static int getCoinCount() {
        // Reads 0 when nothing is stored; the total below likewise reads 0.
        return getInt(COIN_COUNT);
    }

    public static void setCoinCount(int count) {
        putInt(COIN_COUNT, count);
    }

    public static long getCoinTotal() {
        return getLong(COIN_TOTAL);
    }

    public static void setCoinTotal(long total) {
        putLong(COIN_TOTAL, total);
    }

    /**
     * Themes previewed, counted towards the permission tips.
     */
    public static int getPreviewCount() {
        return getInt(PREVIEW_COUNT);
    }

    public static void setPreviewCount(int count) {
        putInt(PREVIEW_COUNT, count);
    }

    public static boolean isShowSelectGuide() {
        // Defaults to true; setShowSelectGuide writes this same key.
        return getBoolean(SHOW_THEME_SELECT_GUIDE, true);
    }

    public static boolean isShowSelectAnim() {
        return getBoolean(SHOW_SELECT_ANIM, true);
    }

    public static void setShowSelectAnim(boolean show) {
        putBoolean(SHOW_SELECT_ANIM, show);
    }

    public static void setShowTips(boolean show) {
        putBoolean(SHOW_TIPS, show);
    }

    public static void setWaitingResult(boolean waiting) {
        putBoolean(WAITING_RESULT, waiting);
    }

    /**
     * A new user's first theme set counts as the new-user task.
     */
    public static boolean isNewUserTask() {
        return AdConfigStore.isNewUser();
    }

    public static boolean isTopicGuideEnabled() {
        // Defaults to true when nothing is stored.
        return getBoolean(TOPIC_GUIDE, true);
    }
}
