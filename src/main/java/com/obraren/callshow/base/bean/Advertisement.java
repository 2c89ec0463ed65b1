package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The redirectDto of an ad item in a theme list: an SDK ad slot (positionId), or an own ad with
 * its images and where it leads (redirectType, redirectUrl, redirectId, linkUrl).
 */
public class Advertisement implements Parcelable {

    @SerializedName("redirectId")
    public String adId;

    public int redirectType;

    @SerializedName("redirectUrl")
    public String[] redirectUrls;

    @SerializedName("imageUrl")
    public String[] imageUrls;

    public String linkUrl;

    public String positionId;

    public Advertisement() {
    }

    protected Advertisement(Parcel in) {
        adId = in.readString();
        redirectType = in.readInt();
        redirectUrls = in.createStringArray();
        imageUrls = in.createStringArray();
        linkUrl = in.readString();
        positionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeInt(redirectType);
        dest.writeStringArray(redirectUrls);
        dest.writeStringArray(imageUrls);
        dest.writeString(linkUrl);
        dest.writeString(positionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };

    public String getAdId() {
        return adId;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String[] getRedirectUrls() {
        return redirectUrls;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPositionId() {
        return positionId;
    }

    public boolean isSdkAd() {
        return !TextUtils.isEmpty(positionId);
    }
}
