/*
 * Carries a contact between Android components as a Parcelable. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, and select, a selection flag,
 * travels along as one byte.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact; state 1 when a theme (named by theme) is set for its number.
 */
public class ContactInfo implements Parcelable {
    public String contactId;
    public String name;
    public String phoneNum;
    public int state;
    public String theme;
    public boolean select;

    /**
     * This empty constructor is for code that fills the fields directly, since the Parcel
     * constructor is protected.
     */
    public ContactInfo() {
    }

    /**
     * Reads must mirror the writes: contactId, name, phoneNum, state, theme, select. A new field
     * must go at the same position in both methods.
     */
    protected ContactInfo(Parcel in) {
        contactId = in.readString();
        name = in.readString();
        phoneNum = in.readString();
        state = in.readInt();
        theme = in.readString();
        // Any non-zero byte counts as true, while writeToParcel only writes 0 or 1.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactId);
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeInt(state);
        dest.writeString(theme);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances, and newArray supplies
     * typed arrays.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getState() {
        return state;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
