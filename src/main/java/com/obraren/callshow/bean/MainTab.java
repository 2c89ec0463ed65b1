/*
 * Holds one home tab's settings and can be passed both as a Parcelable and by Java serialization.
 * The Parcel constructor hands its reads straight to the field constructor, so the argument order
 * must match writeToParcel's write order field for field. redirectDto crosses the Parcel as one
 * serialized object rather than field by field.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A top category tab of the home page (app/tab/list), handed to its list page as a Parcelable and in lists
 * as a Serializable.
 */
public class MainTab implements Serializable, Parcelable {
    public String id;
    public String tabName;
    public String tabType;
    public boolean isDefault;
    public String selecteIcon;
    public String unselecteIcon;
    public RedirectDto redirectDto;
    public String selecteColor;
    public String unselecteColor;
    public boolean isHot;
    public boolean firstPage;

    public MainTab(String id, String tabName, String tabType, boolean isDefault, String selecteIcon, String unselecteIcon,
                   RedirectDto redirectDto, String selecteColor, String unselecteColor, boolean isHot, boolean firstPage) {
        this.id = id;
        this.tabName = tabName;
        this.tabType = tabType;
        this.isDefault = isDefault;
        this.selecteIcon = selecteIcon;
        this.unselecteIcon = unselecteIcon;
        this.redirectDto = redirectDto;
        this.selecteColor = selecteColor;
        this.unselecteColor = unselecteColor;
        this.isHot = isHot;
        this.firstPage = firstPage;
    }

    protected MainTab(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in argument order: id,
        // tabName, tabType, isDefault, both icons, redirectDto, both colours, isHot, firstPage.
        this(in.readString(), in.readString(), in.readString(), in.readByte() != 0, in.readString(), in.readString(),
                (RedirectDto) in.readSerializable(), in.readString(), in.readString(), in.readByte() != 0, in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tabName);
        dest.writeString(tabType);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(selecteIcon);
        dest.writeString(unselecteIcon);
        // writeSerializable relies on RedirectDto being Serializable. On reading, the cast expects
        // this slot to hold one, or null.
        dest.writeSerializable(redirectDto);
        dest.writeString(selecteColor);
        dest.writeString(unselecteColor);
        // Each boolean goes as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeByte((byte) (firstPage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild tabs, and newArray supplies typed arrays.
     */
    public static final Creator<MainTab> CREATOR = new Creator<MainTab>() {
        @Override
        public MainTab createFromParcel(Parcel in) {
            return new MainTab(in);
        }

        @Override
        public MainTab[] newArray(int size) {
            return new MainTab[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public String getSelecteIcon() {
        return selecteIcon;
    }

    /**
     * The icon and firstPage setters change only this instance. An already parcelled copy keeps
     * its old values.
     */
    public void setSelecteIcon(String selecteIcon) {
        this.selecteIcon = selecteIcon;
    }

    public String getUnselecteIcon() {
        return unselecteIcon;
    }

    public void setUnselecteIcon(String unselecteIcon) {
        this.unselecteIcon = unselecteIcon;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }
}
