/*
 * A ContentProvider that install registers under the contacts authority; install also clears
 * ringtones kept by earlier tests. query answers every URI from the fixed CONTACTS table with one
 * row per contact, or only the row whose id equals the first selection argument, filling each
 * requested column by name. update records the custom ringtone value under the id given in the
 * first selection argument, and query returns it in the CUSTOM_RINGTONE column. insert, delete and
 * getType do nothing.
 */
package com.obraren.callshow.theme;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The device's contacts for a test: three contacts with a number each; keeps the custom ringtones set and answers them by id. */
public class FakeContacts extends ContentProvider {

    /**
     * Each entry is an id, a display name and a number, in that order.
     */
    static final String[][] CONTACTS = {{"1", "Anna", "138 0000 0001"}, {"2", "Bob", "13800000002"}, {"3", "Carl", "+86 138-0000-0003"}};
    static final Map<String, String> ringtones = new HashMap<>();

    public static void install() {
        ringtones.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // create registers the provider with Robolectric under the authority set in info.
        Robolectric.buildContentProvider(FakeContacts.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] contact : CONTACTS) {
            // With selection arguments, only the contact whose id equals the first argument is
            // returned; the selection text itself is ignored.
            if (args != null && !args[0].equals(contact[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Any column other than ringtone, number and display name gets the contact id, so
                // _ID and CONTACT_ID both read as the id; an unset ringtone reads as null.
                row[i] = projection[i].equals(ContactsContract.Contacts.CUSTOM_RINGTONE) ? ringtones.get(contact[0])
                        : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[2]
                        : projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? contact[1] : contact[0];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The id comes from the first argument whatever the selection says, and the count is
        // always 1.
        ringtones.put(args[0], values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
