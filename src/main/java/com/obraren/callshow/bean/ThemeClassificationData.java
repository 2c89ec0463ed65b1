/*
 * A Parcelable record of one topic: an id, a name and two image URLs. It is filled either field by
 * field or from a Parcel. The Parcel constructor and writeToParcel must keep the same field order
 * for an instance to survive being passed between Android components.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A special topic (material classification): its theme list is loaded by its id.
 */
public class ThemeClassificationData implements Parcelable {
    public String id;
    public String name;
    public String imageUrl;
    public String bgTopicUrl;

    public ThemeClassificationData() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: id, name, imageUrl,
     * bgTopicUrl. If a field is added or moved on one side only, every later value shifts into the
     * wrong field.
     */
    protected ThemeClassificationData(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        bgTopicUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(bgTopicUrl);
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR to rebuild instances from a Parcel.
     * newArray only allocates an array of nulls for the given size.
     */
    public static final Creator<ThemeClassificationData> CREATOR = new Creator<ThemeClassificationData>() {
        @Override
        public ThemeClassificationData createFromParcel(Parcel in) {
            return new ThemeClassificationData(in);
        }

        @Override
        public ThemeClassificationData[] newArray(int size) {
            return new ThemeClassificationData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBgTopicUrl() {
        return bgTopicUrl;
    }
}
