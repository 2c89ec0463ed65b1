/*
 * Holds one call-show theme entry. It is filled from JSON through Gson, stored as an ObjectBox
 * entity, passed between Android components as a Parcelable, and shown in a multi-type list whose
 * view type is the type field. Fields marked @Transient live only in memory or in the parcel,
 * never in the database. Checks such as isVideoType and isAdvertisement group the TYPE_ constants
 * into kinds. Equality goes by id and title, and the hash is taken from id alone.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Objects;

import unnamed.AdWorker;
import com.chad.library.adapter.base.entity.MultiItemEntity;

@Entity
public class ThemeData implements MultiItemEntity, Parcelable {

    /**
     * Category names indexed by templateType minus one. getTemplateTypeName maps 1 to the first
     * entry and 4 to the last, and anything outside 1 to 4 to an empty string.
     */
    public static final String[] TemplateTypeName = new String[]{
            "美女",
            "动漫",
            "动画",
            "影视"
    };

    /**
     * Values of type. isVideoType treats TYPE_VIDEO and TYPE_STORE_HIDE_VIDEO as video,
     * isAdvertisement treats TYPE_ADVERTISEMENT_DETAILS and TYPE_ADVERTISEMENT_FLOW as ads, and
     * getItemType hands type to the list adapter as the view type.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_ADVERTISEMENT_DETAILS = 3;
    public static final int TYPE_STATIC_WALLPAPER = 4;
    public static final int TYPE_DYNAMIC_WALLPAPER = 5;
    public static final int TYPE_ADVERTISEMENT_FLOW = 6;
    public static final int TYPE_STORE_HIDE_VIDEO = 8;

    /**
     * ObjectBox row id. It is 0 on a new object, and ThemeDataCursor.put writes the assigned id
     * back here so a later put updates the same row.
     */
    @Id
    public long entityId;

    /**
     * Read from JSON key id. It is the only field hashCode uses and one of the two fields equals
     * compares.
     */
    @SerializedName("id")
    public String id; //视频id

    /**
     * Read from JSON key coverUrl. getImageUrl and getCoverUrl both return this value.
     */
    @SerializedName("coverUrl")
    public String imageUrl; //图片url

    public String detailCoverUrl; // 详情页封面

    /**
     * Filled from JSON key templateName, or from key title when that is the one present.
     */
    @SerializedName(value = "templateName", alternate = "title")
    public String title; //标题

    public String showTitle; //展示在详情页面的标题

    /**
     * Read from JSON key templateSource.
     */
    @SerializedName("templateSource")
    public String videoUrl; //视频url

    public int likeCount; //点赞数量

    /**
     * Not stored in the database but carried through the parcel. isShowLikeCount treats only the
     * value 1 as true.
     */
    @Transient
    public int showLikeCount;

    public int type; //1是视频，2是图片，3是广告；

    public String author; //作者

    public int templateType; //视频类型

    public String shareUrl; //分享连接

    /**
     * Kept in memory and in the parcel only, not in the database.
     */
    @Transient
    public String[] picUrlList; //多图模板-图片集合

    public boolean isNew;

    /**
     * 广告内容
     */
    @SerializedName("redirectDto")
    @Transient
    public Advertisement advertisement;

    /**
     * Not stored in the database. isAdLabel is true only for the value 1.
     */
    @Transient
    public int adLabel;

    public String path;

    public boolean isLike; //是否点赞

    public boolean isCurrentTheme; //是否是当前设置的铃声

    public boolean isTheme; //是否是铃声
    public boolean isLocal; //是否是本地铃声

    @Transient
    public boolean isSelect; //在列表中是否被选中

    /**
     * Not stored in the database but written to and read from the parcel.
     */
    @Transient
    public int coverColor; //封面主色调

    @Transient
    public transient AdWorker adWorker;

    public long videoDownloadID; //视频下载id
    public boolean isVideoDownloadSuccess; //视频是否下载成功
    public boolean isImageDownloadSuccess; //图片是否下载成功

    @Transient
    public boolean isShowSetShowBtn; //是否展示来电秀

    public String phoneNumber; //来电秀手机号码
    public String ringtone; //来电秀铃声
    public String ringUrl; //来电秀铃声下载地址
    public boolean isRecordAudio; //是否录制铃声
    public int purpose;

    /**
     * Empty constructor that Gson and ObjectBox can use to build an instance before setting its
     * fields.
     */
    public ThemeData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change the same way in the other, or every later value is read from the
     * wrong position. Each boolean comes back from a single byte, where any nonzero value means
     * true.
     */
    public ThemeData(Parcel in) {
        entityId = in.readLong();
        id = in.readString();
        imageUrl = in.readString();
        detailCoverUrl = in.readString();
        title = in.readString();
        showTitle = in.readString();
        videoUrl = in.readString();
        likeCount = in.readInt();
        showLikeCount = in.readInt();
        type = in.readInt();
        author = in.readString();
        templateType = in.readInt();
        picUrlList = in.createStringArray();
        // Uses the Advertisement class loader so the nested parcelable can be rebuilt. A null
        // written on the other side reads back as null.
        advertisement = in.readParcelable(Advertisement.class.getClassLoader());
        adLabel = in.readInt();
        path = in.readString();
        isLike = in.readByte() != 0;
        isCurrentTheme = in.readByte() != 0;
        isTheme = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        coverColor = in.readInt();
        videoDownloadID = in.readLong();
        isVideoDownloadSuccess = in.readByte() != 0;
        isImageDownloadSuccess = in.readByte() != 0;
        isShowSetShowBtn = in.readByte() != 0;
        phoneNumber = in.readString();
        ringtone = in.readString();
        shareUrl = in.readString();
        isNew = in.readByte() != 0;
        purpose = in.readInt();
    }

    /**
     * Lets Android rebuild ThemeData objects, and arrays of them, from a Parcel.
     */
    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel in) {
            return new ThemeData(in);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };

    public boolean isCurrentTheme() {
        return isCurrentTheme;
    }

    public boolean isAdvertisementDetails(){
        return type == TYPE_ADVERTISEMENT_DETAILS;
    }

    public boolean isAdvertisementFlow(){
        return type == TYPE_ADVERTISEMENT_FLOW;
    }

    public boolean isImageDownloadSuccess() {
        return isImageDownloadSuccess;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isRecordAudio() {
        return isRecordAudio;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isAdLabel() {
        return adLabel == 1;
    }

    public boolean isShowLikeCount() {
        return showLikeCount == 1;
    }

    public boolean isShowSetShowBtn() {
        return isShowSetShowBtn;
    }

    public boolean isTheme() {
        return isTheme;
    }

    /**
     * Counts TYPE_STORE_HIDE_VIDEO as video too, so a type of 8 passes just as 1 does.
     */
    public boolean isVideoType() {
        return type == TYPE_VIDEO || type == TYPE_STORE_HIDE_VIDEO;
    }

    public boolean isVideoDownloadSuccess() {
        return (isVideoDownloadSuccess);
    }

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowLikeCount(int showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    public String getDetailCoverUrl() {
        return detailCoverUrl;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equal only when both id and title match, with two nulls counting as a match. Equal
        // objects therefore share id, which keeps equals in line with hashCode.
        return obj instanceof ThemeData && Objects.equals(id, ((ThemeData) obj).id) && Objects.equals(title, ((ThemeData) obj).title);
    }

    public void setRecordAudio(boolean recordAudio) {
        isRecordAudio = recordAudio;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getItemType() {
        // The multi-type adapter picks the item layout from this value, so type doubles as the
        // view type.
        return getType();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating two null ids as the same.
        if (id == null) return 0;
        return id.hashCode();
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLikeCountText() {
        // Counts of 10000 and up are shown in units of ten thousand with one decimal, rounded half
        // up, plus the suffix w. For example, 12345 becomes 1.2345 and is shown as 1.2w, and 10000
        // shows as 1.0w. Below the threshold, 9999 stays 9999.
        if (likeCount >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format((likeCount * 1.0) / 10000) + "w";
        }
        return String.valueOf(likeCount);
    }

    public String getPath() {
        return path;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String[] getPicUrlList() {
        return picUrlList;
    }

    public int getPurpose() {
        return purpose;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShowLikeCount() {
        return showLikeCount;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTemplateTypeName() {
        //数组下标从0开始
        int index = templateType - 1;
        // templateType 1 gives index 0, the first name. Values of 0, negatives, or anything past
        // the array length fail this check and yield an empty string instead of throwing.
        if (index >= 0 && index < TemplateTypeName.length) {
            return TemplateTypeName[index];
        }
        return "";
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the contract with the Parcel constructor, and each boolean
        // is one byte, 1 or 0. isSelect and adWorker are not written, so a rebuilt object has them
        // false and null.
        dest.writeLong(entityId);
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeString(detailCoverUrl);
        dest.writeString(title);
        dest.writeString(showTitle);
        dest.writeString(videoUrl);
        dest.writeInt(likeCount);
        dest.writeInt(showLikeCount);
        dest.writeInt(type);
        dest.writeString(author);
        dest.writeInt(templateType);
        dest.writeStringArray(picUrlList);
        // Writes null when there is no advertisement, and the reading side gets null back.
        dest.writeParcelable(advertisement, flags);
        dest.writeInt(adLabel);
        dest.writeString(path);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isCurrentTheme ? 1 : 0));
        dest.writeByte((byte) (isTheme ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(coverColor);
        dest.writeLong(videoDownloadID);
        dest.writeByte((byte) (isVideoDownloadSuccess ? 1 : 0));
        dest.writeByte((byte) (isImageDownloadSuccess ? 1 : 0));
        dest.writeByte((byte) (isShowSetShowBtn ? 1 : 0));
        dest.writeString(phoneNumber);
        dest.writeString(ringtone);
        dest.writeString(shareUrl);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(purpose);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public long getVideoDownloadID() {
        return videoDownloadID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAdvertisement() {
        // True for both ad types, 3 and 6. isAd and isAdType return the same result.
        return isAdvertisementDetails() || isAdvertisementFlow();
    }

    /**
     * 释放广告资源
     */
    public void releaseAdWorker() {
        // Returns at once when there is no worker, so calls after the first do nothing.
        if (adWorker == null) {
            return;
        }
        adWorker.destroy();
        // Cleared after destroy so the destroyed worker is neither reused nor destroyed a second
        // time.
        adWorker = null;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public String getId() {
        return id;
    }

    public void setShowSetShowBtn(boolean showSetShowBtn) {
        isShowSetShowBtn = showSetShowBtn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDownloadID(long videoDownloadID) {
        this.videoDownloadID = videoDownloadID;
    }

    public String getAuthor() {
        return author;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTheme(boolean theme) {
        isTheme = theme;
    }

    public void setImageDownloadSuccess(boolean imageDownloadSuccess) {
        isImageDownloadSuccess = imageDownloadSuccess;
    }

    public void setPurpose(int purpose) {
        this.purpose = purpose;
    }

    public int getCoverColor() {
        return coverColor;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setDetailCoverUrl(String detailCoverUrl) {
        this.detailCoverUrl = detailCoverUrl;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCurrentTheme(boolean currentTheme) {
        isCurrentTheme = currentTheme;
    }

    public void setVideoDownloadSuccess(boolean videoDownloadSuccess) {
        isVideoDownloadSuccess = videoDownloadSuccess;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    /**
     * Reads the same flag as isCurrentTheme, and setCurrent writes it.
     */
    public boolean isCurrent() {
        return isCurrentTheme;
    }

    public void setCurrent(boolean current) {
        isCurrentTheme = current;
    }

    public boolean isVideo() {
        return isVideoType();
    }

    public boolean isAd() {
        return isAdvertisement();
    }

    public boolean isAdType() {
        return isAdvertisement();
    }

    public boolean isContactItem() {
        // A theme entry never counts as a contact item.
        return false;
    }

    public String getName() {
        return title;
    }

    public String getThemeId() {
        return id;
    }

    public String getCoverUrl() {
        return imageUrl;
    }

    public String getCategoryName() {
        return getTemplateTypeName();
    }

    public String getAdPosition() {
        // Avoids dereferencing a missing advertisement by returning an empty string. Otherwise it
        // returns whatever getAdId gives.
        return advertisement == null ? "" : advertisement.getAdId();
    }
}
