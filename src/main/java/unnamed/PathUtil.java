/*
 * Resolves the app's media folders under the external files dir, or the internal one when external
 * storage is unavailable. Themes are stored as ThemeData rows in one ObjectBox box, told apart by
 * purpose: one current row, one row per contact number and one row per liked theme. Setting a
 * theme first downloads its media, then stores a Gson copy of the caller's object as the row, then
 * may download audio and set a ringtone. Download results are posted back to the main thread, so
 * the box writes and user callbacks that follow run there. Row lookups scan every stored row and
 * filter by purpose in memory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.obraren.callshow.base.bean.MyObjectBox;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.util.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * The app's files (theme media, rings, temp downloads) and its stored themes: the current call-show
 * theme, the themes set for contacts' numbers and the liked themes, all ThemeData rows of one box.
 */
public class PathUtil {
    /** purpose of a stored row */
    public static final int PURPOSE_CURRENT = 1;
    public static final int PURPOSE_CONTACT = 2;
    /**
     * These purpose values are written by saveThemeData, setThemeForContacts and toggleLike, and
     * matched by rows.
     */
    public static final int PURPOSE_LIKE = 3;

    private static BoxStore boxStore;

    /** The app's one ObjectBox store (themes, collected rings). */
    public static synchronized BoxStore boxStore() {
        // The store is built lazily on first use; the method is synchronized so two threads cannot
        // build two stores.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(Utils.getApp()).build();
        }
        return boxStore;
    }

    private static Box<ThemeData> box() {
        return boxStore().boxFor(ThemeData.class);
    }

    private static List<ThemeData> rows(int purpose) {
        List<ThemeData> list = new ArrayList<>();
        // Every row of the box is loaded and filtered in memory, so the cost grows with all stored
        // themes, not just those of this purpose.
        for (ThemeData data : box().getAll()) {
            if (data.getPurpose() == purpose) {
                list.add(data);
            }
        }
        return list;
    }

    private static String dir(String name) {
        File dir = new File(getFilePath(), name);
        // mkdirs creates any missing parents and does nothing when the folder exists, so every
        // path getter also makes sure its folder is there.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getFilePath() {
        File root = Utils.getApp().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used instead.
        if (root == null) {
            root = Utils.getApp().getFilesDir();
        }
        File dir = new File(root, "callshow");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getVideoPath(String key) {
        // The key is used as is for the file name, so a theme id maps to video/<id>.mp4.
        return dir("video") + File.separator + key + ".mp4";
    }

    /** The current theme's video, or "" when no theme is set. */
    public static String getVideoPath() {
        ThemeData data = getCurrentTheme();
        return data == null ? "" : getVideoPath(data.getThemeId());
    }

    public static String getImagePath(String key) {
        return dir("image") + File.separator + key + ".jpg";
    }

    public static String getCurrentImagePath() {
        ThemeData data = getCurrentTheme();
        return data == null ? "" : getImagePath(data.getThemeId());
    }

    public static String getRingDir() {
        return dir("ring");
    }

    public static String getTempDirPath() {
        return dir("temp");
    }

    public static String getTempFilePath() {
        return getTempDirPath() + File.separator + "download.tmp";
    }

    public static String getThemeDownloadPath() {
        return dir("wallpaper") + File.separator + "theme.mp4";
    }

    public static String getWallpaperImagePath() {
        return dir("wallpaper") + File.separator + "wallpaper.jpg";
    }

    public static ThemeData getCurrentTheme() {
        List<ThemeData> list = rows(PURPOSE_CURRENT);
        // Only the first stored current row counts when several exist.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The current theme's row, a new one when none is stored. */
    public static ThemeData getThemeData() {
        ThemeData data = getCurrentTheme();
        return data == null ? new ThemeData() : data;
    }

    public static void saveThemeData(ThemeData data) {
        ThemeData old = getCurrentTheme();
        // Reusing the old row's id makes put overwrite that row, so this method keeps a single
        // current row; put with an id of 0 inserts a new one.
        data.setEntityId(old == null ? 0 : old.getEntityId());
        data.setPurpose(PURPOSE_CURRENT);
        data.setCurrent(true);
        // The current row applies to every caller, so it carries no number.
        data.setPhoneNumber(null);
        box().put(data);
        ThemeHolder.currentTheme = data;
    }

    public static void clearTheme(ThemeData theme) {
        ThemeData current = getCurrentTheme();
        if (current != null) {
            // The stored current row is removed whatever theme is passed; the argument only has
            // its current flag cleared.
            box().remove(current.getEntityId());
        }
        theme.setCurrent(false);
        ThemeHolder.currentTheme = null;
    }

    /** The themes set for contacts, one row a number. */
    public static List<ThemeData> getThemes() {
        return rows(PURPOSE_CONTACT);
    }

    public static ThemeData getThemeByNumber(String number) {
        String wanted = normalize(number);
        for (ThemeData data : getThemes()) {
            // Both sides go through normalize, so spaces, dashes or a +86 prefix don't block a
            // match; the first matching row wins.
            if (!TextUtils.isEmpty(data.getPhoneNumber()) && normalize(data.getPhoneNumber()).equals(wanted)) {
                return data;
            }
        }
        return null;
    }

    private static String normalize(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9+]", "");
        // Keeps digits and plus signs, then drops a leading +86: "+86 (010) 555" becomes
        // "+86010555" and then "010555". Null becomes "".
        return digits.startsWith("+86") ? digits.substring(3) : digits;
    }

    public static List<ThemeData> getLikedThemes() {
        return rows(PURPOSE_LIKE);
    }

    public static boolean isLiked(ThemeData data) {
        for (ThemeData liked : getLikedThemes()) {
            if (TextUtils.equals(liked.getThemeId(), data.getThemeId())) {
                return true;
            }
        }
        return false;
    }

    /** Flips the like: the theme's flag and count change and the liked row is stored or removed. */
    public static void toggleLike(ThemeData data) {
        boolean like = !data.isLike();
        data.setLike(like);
        // The count is clamped at 0, so unliking a theme whose count is already 0 leaves 0.
        data.setLikeCount(Math.max(0, data.getLikeCount() + (like ? 1 : -1)));
        // Every liked row with this id is removed, duplicates included, before a fresh copy is
        // stored when liking.
        for (ThemeData liked : getLikedThemes()) {
            if (TextUtils.equals(liked.getThemeId(), data.getThemeId())) {
                box().remove(liked.getEntityId());
            }
        }
        if (like) {
            ThemeData row = copy(data);
            row.setPurpose(PURPOSE_LIKE);
            box().put(row);
        }
    }

    public static void saveShowItem(ShowItem showItem) {
        // The item is serialized with Gson under one key, replacing any earlier item.
        prefs().edit().putString("show_item", new Gson().toJson(showItem)).apply();
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("path_util", Context.MODE_PRIVATE);
    }

    /** Asked once: true the first time a theme has been set and the app is not yet the dialer. */
    public static boolean shouldShowDefaultDialerDialog() {
        if (getCurrentTheme() == null || CallShowPermission.isGranted(Utils.getApp())
                || prefs().getBoolean("default_dialer_asked", false)) {
            return false;
        }
        // The flag is written before true is returned, so later calls return false even if the
        // dialog is never shown.
        prefs().edit().putBoolean("default_dialer_asked", true).apply();
        return true;
    }

    private static ThemeData copy(ThemeData data) {
        // A JSON round trip gives a detached copy, and id 0 makes the next put insert a new row
        // instead of overwriting the source's.
        ThemeData row = new Gson().fromJson(new Gson().toJson(data), ThemeData.class);
        row.setEntityId(0);
        return row;
    }

    private static boolean isVideoTheme(ThemeData theme) {
        return theme.isVideoType() && !TextUtils.isEmpty(theme.getVideoUrl());
    }

    /** Downloads the theme's video (or image) under its id, on the main thread back. */
    private static void downloadMedia(ThemeData theme, Callback2<Boolean> callback) {
        boolean video = isVideoTheme(theme);
        // A video theme needs the video type and a non-empty video url; otherwise the image url is
        // used.
        String url = video ? theme.getVideoUrl() : theme.getImageUrl();
        String target = video ? getVideoPath(theme.getThemeId()) : getImagePath(theme.getThemeId());
        if (TextUtils.isEmpty(url)) {
            callback.accept(false);
            return;
        }
        // An existing target file is taken as done, and no download starts.
        if (new File(target).exists()) {
            setDownloaded(theme, video);
            callback.accept(true);
            return;
        }
        // The download callback is moved to the main thread before the flags are set and the
        // caller is told.
        RequestUtil.downloadFile(url, target, file -> MainThreadHandler.post(() -> {
            if (file != null) {
                setDownloaded(theme, video);
            }
            callback.accept(file != null);
        }));
    }

    private static void setDownloaded(ThemeData theme, boolean video) {
        if (video) {
            theme.setVideoDownloadSuccess(true);
        } else {
            theme.setImageDownloadSuccess(true);
        }
    }

    /**
     * Sets the theme as the call show of every call. With videoSound the theme's audio becomes the
     * device ringtone too.
     */
    public static void setTheme(Activity activity, ThemeData theme, boolean videoSound, Callback2<Boolean> callback) {
        downloadMedia(theme, success -> {
            if (!success) {
                callback.accept(false);
                return;
            }
            // The saved row is a copy, so the caller's object is not stored; only its current flag
            // is set here.
            ThemeData row = copy(theme);
            row.setTheme(videoSound);
            saveThemeData(row);
            theme.setCurrent(true);
            if (!videoSound) {
                callback.accept(true);
                return;
            }
            // The callback is passed on, so it fires once, after the ringtone step.
            setRingtone(activity, theme, callback);
        });
    }

    /** The theme's audio downloaded and made the device ringtone; the callback gets whether both worked. */
    public static void setRingtone(Context context, ThemeData theme, Callback2<Boolean> callback) {
        // The ringtone is only tried when the download gave a path; with a null path the && skips
        // it and false is reported.
        downloadRing(context, theme, path -> callback.accept(path != null && CallShowPermission.setDefaultRingtone(context, path)));
    }

    /**
     * Sets the theme for the given contacts' numbers only. With videoSound the theme's audio becomes
     * each contact's ringtone.
     */
    public static void setThemeForContacts(Activity activity, ThemeData theme, boolean videoSound, List<ContactInfo> contacts, Callback2<Boolean> callback) {
        downloadMedia(theme, success -> {
            if (!success) {
                callback.accept(false);
                return;
            }
            for (ContactInfo contact : contacts) {
                ThemeData row = copy(theme);
                ThemeData old = getThemeByNumber(contact.getPhoneNum());
                if (old != null) {
                    // Reusing the id of a row already set for this number overwrites it, so one
                    // number keeps one contact row.
                    row.setEntityId(old.getEntityId());
                }
                row.setPurpose(PURPOSE_CONTACT);
                row.setCurrent(false);
                row.setTheme(videoSound);
                row.setPhoneNumber(contact.getPhoneNum());
                box().put(row);
            }
            if (!videoSound) {
                callback.accept(true);
                return;
            }
            downloadRing(activity, theme, path -> {
                boolean result = path != null;
                for (ContactInfo contact : contacts) {
                    // &= does not short-circuit, so every contact's ringtone call is made even
                    // after an earlier one returned false.
                    result &= CallShowPermission.setContactRingtone(contact.getContactId(), path, activity);
                }
                callback.accept(result);
            });
        });
    }

    /** The theme's audio (its ring url, else its video) as a file in the ring dir; null on failure. */
    public static void downloadRing(Context context, ThemeData theme, Callback2<String> callback) {
        // The ring url is preferred; without one the audio of the video url is used, saved with
        // .mp4 instead of .mp3.
        String url = TextUtils.isEmpty(theme.getRingUrl()) ? theme.getVideoUrl() : theme.getRingUrl();
        if (TextUtils.isEmpty(url)) {
            callback.accept(null);
            return;
        }
        String target = getRingDir() + File.separator + theme.getThemeId() + (TextUtils.isEmpty(theme.getRingUrl()) ? ".mp4" : ".mp3");
        // On download failure the callback gets null, on the main thread.
        RequestUtil.downloadFile(url, target, file -> MainThreadHandler.post(() -> callback.accept(file == null ? null : file.getAbsolutePath())));
    }

    /** The theme's video saved under its name, which the wallpaper service plays. */
    public static void downloadWallpaper(Activity activity, ThemeData theme, long duration, Callback2<Boolean> callback) {
        if (TextUtils.isEmpty(theme.getVideoUrl())) {
            callback.accept(false);
            return;
        }
        // The file is saved under the theme's name, not its id, in the video folder: a theme named
        // x goes to video/x.mp4.
        RequestUtil.downloadFile(theme.getVideoUrl(), getVideoPath(theme.getName()), file -> MainThreadHandler.post(() -> callback.accept(file != null)));
    }
}
