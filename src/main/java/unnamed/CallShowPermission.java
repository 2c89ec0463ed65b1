/*
 * Static helpers over Android's contacts provider, telecom and role services, and the media store.
 * Contact lookups query the provider and close their cursors. The ringtone setters first register
 * the file in the media store through ringtoneUri, then point the default or a contact's ringtone
 * at it. The call-screen check, request intent and request flow rest on the dialer role on Android
 * 10 and later, and on the default-dialer package before it.
 */
package unnamed;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.PhoneNumberInfo;
import com.obraren.callshow.view.IndexBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contacts, ringtones and the call-screen permission (the app being the default dialer, which lets
 * its InCallService show the incoming call).
 */
public class CallShowPermission {

    /** Every contact number, in A–Z sections (IndexBar), with the theme set for it (state 1) if any. */
    public static ArrayList<ContactInfo> loadContacts(Context context) {
        ArrayList<ContactInfo> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null)) {
            // A null cursor ends the loop at once and an empty list is returned;
            // try-with-resources accepts a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // One entry per phone row, so a contact with two numbers appears twice.
                ContactInfo info = new ContactInfo();
                info.contactId = cursor.getString(0);
                info.name = cursor.getString(1);
                info.phoneNum = cursor.getString(2);
                ThemeData theme = PathUtil.getThemeByNumber(info.phoneNum);
                info.state = theme == null ? 0 : 1;
                info.theme = theme == null ? null : theme.getName();
                list.add(info);
            }
        }
        Collections.sort(list, (a, b) -> {
            // Sorts first by the position of the name's index letter in IndexBar.LETTERS, then by
            // name. A letter missing from LETTERS gets index -1 and sorts first. String.valueOf
            // turns a null name into "null", so compareTo never sees null.
            int byLetter = Integer.compare(IndexBar.LETTERS.indexOf(IndexBar.letterOf(a.getName())), IndexBar.LETTERS.indexOf(IndexBar.letterOf(b.getName())));
            return byLetter != 0 ? byLetter : String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
        });
        return list;
    }

    /** The contact's name for this number, or null. */
    public static String getContactName(String number, Context context) {
        if (TextUtils.isEmpty(number) || context == null) {
            return null;
        }
        // Uri.encode escapes characters such as # and spaces, so the number stays one path
        // segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row's name is returned.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // Provider errors are swallowed and end in null, the same as no match.
            e.printStackTrace();
        }
        return null;
    }

    /** The number's area; with no area table on the device it has no province or city. */
    public static void queryPhoneNumberInfo(Context context, String number, Callback2<PhoneNumberInfo> callback) {
        // Calls back at once, on the caller's thread.
        callback.accept(new PhoneNumberInfo());
    }

    /** The SIM slot of a phone account, -1 when unknown. */
    public static int findPhoneIndex(String accountId, Context context) {
        TelecomManager telecom = context.getSystemService(TelecomManager.class);
        try {
            // The result is the account's position in the call-capable list. Without the
            // phone-state permission this throws SecurityException, and the method returns -1.
            List<PhoneAccountHandle> accounts = telecom.getCallCapablePhoneAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                if (TextUtils.equals(accounts.get(i).getId(), accountId)) {
                    return i;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** True when the app is the default dialer, so its in-call screen is shown. */
    public static boolean isGranted(Context context) {
        // On Android 10 and later the dialer role is checked first. If it is not held, the
        // default-dialer package comparison below still decides; on older versions that comparison
        // is the only check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                return true;
            }
        }
        TelecomManager telecom = context.getSystemService(TelecomManager.class);
        return telecom != null && TextUtils.equals(telecom.getDefaultDialerPackage(), context.getPackageName());
    }

    public static Intent getRequestIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
        }
        return new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getPackageName());
    }

    /** Asks to become the default dialer; the callback gets whether the app is it afterwards. */
    public static void requestPermission(Activity activity, Callback2<Boolean> callback) {
        if (isGranted(activity)) {
            callback.accept(true);
            return;
        }
        // The activity must be a ComponentActivity, or this cast throws ClassCastException.
        ComponentActivity host = (ComponentActivity) activity;
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // Registering through the registry directly, rather than with registerForActivityResult,
        // also works after onCreate. The one-element array lets the result lambda reach its own
        // launcher.
        launcher[0] = host.getActivityResultRegistry().register("call_show_permission",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Unregistering frees the fixed key so the next request can register it again.
                    // The result code is ignored and the role is read afresh.
                    launcher[0].unregister();
                    callback.accept(isGranted(activity));
                });
        launcher[0].launch(getRequestIntent(activity));
    }

    /** The system's default-apps page, where the dialer is chosen. */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        // NEW_TASK opens the settings page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** The file as a ringtone entry of the media store (its file uri where the store takes none). */
    private static Uri ringtoneUri(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri = null;
        try {
            // Each call inserts a new media-store row with the file's absolute path, its name as
            // title, and the ringtone flag.
            uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri != null ? uri : Uri.fromFile(file);
    }

    public static boolean setDefaultRingtone(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        try {
            // Setting the system ringtone needs the write-settings permission; a SecurityException
            // or any other failure is caught and gives false.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri(context, path));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean setContactRingtone(String contactId, String path, Context context) {
        if (context == null || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri(context, path).toString());
        try {
            // True only when a contacts row with that _ID was updated; an unknown id updates
            // nothing and gives false.
            return context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + "=?", new String[]{contactId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
