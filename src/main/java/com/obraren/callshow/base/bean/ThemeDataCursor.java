/*
 * Writes ThemeData objects into the ObjectBox store, with one cursor per transaction. put reads
 * each stored field through the entity's getters and sends the values to the native cursor in
 * batches grouped by kind: strings first, then numbers, then booleans. The last batch carries the
 * row id, and the id it returns is written back into the entity. Property ids come from
 * ThemeData_, so a field described there but not sent here is never saved. The Factory builds a
 * cursor for each transaction, and ThemeData_ hands it out as its cursor factory.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor for once instance of your entity class. All operations for the entity are done via this class.
 */
public final class ThemeDataCursor extends Cursor<ThemeData> {
    /**
     * Reads entityId, so getId reports 0 for an object that has not been stored yet.
     */
    public static final ThemeData_.IdGetter ID_GETTER = ThemeData_.__ID_GETTER;

    /**
     * Model property ids taken from ThemeData_. put passes them to say which column each value
     * belongs to.
     */
    public final static int __ID_id = ThemeData_.id.id;
    public final static int __ID_imageUrl = ThemeData_.imageUrl.id;
    public final static int __ID_detailCoverUrl = ThemeData_.detailCoverUrl.id;
    public final static int __ID_shareUrl = ThemeData_.shareUrl.id;
    public final static int __ID_title = ThemeData_.title.id;
    public final static int __ID_showTitle = ThemeData_.showTitle.id;
    public final static int __ID_ringUrl = ThemeData_.ringUrl.id;
    public final static int __ID_videoUrl = ThemeData_.videoUrl.id;
    public final static int __ID_likeCount = ThemeData_.likeCount.id;
    public final static int __ID_type = ThemeData_.type.id;
    public final static int __ID_author = ThemeData_.author.id;
    public final static int __ID_templateType = ThemeData_.templateType.id;
    public final static int __ID_isNew = ThemeData_.isNew.id;
    public final static int __ID_path = ThemeData_.path.id;
    public final static int __ID_isLike = ThemeData_.isLike.id;
    public final static int __ID_isCurrentTheme = ThemeData_.isCurrentTheme.id;
    public final static int __ID_isTheme = ThemeData_.isTheme.id;
    public final static int __ID_isLocal = ThemeData_.isLocal.id;
    public final static int __ID_videoDownloadID = ThemeData_.videoDownloadID.id;
    public final static int __ID_isVideoDownloadSuccess = ThemeData_.isVideoDownloadSuccess.id;
    public final static int __ID_isImageDownloadSuccess = ThemeData_.isImageDownloadSuccess.id;
    public final static int __ID_phoneNumber = ThemeData_.phoneNumber.id;
    public final static int __ID_ringtone = ThemeData_.ringtone.id;
    public final static int __ID_isRecordAudio = ThemeData_.isRecordAudio.id;
    public final static int __ID_purpose = ThemeData_.purpose.id;

    /**
     * Binds this cursor to the transaction and native cursor handle, with ThemeData_ describing
     * the entity.
     */
    public ThemeDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ThemeData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and also fills out its ID property.
     * Returns the new ID (row identifier) for the object.
     */
    @Override
    public final long put(ThemeData entity) {
        String id = entity.getId();
        // A null string is sent with property id 0, so the store skips that slot instead of
        // writing a value.
        int __id = id != null ? __ID_id : 0;
        String imageUrl = entity.getImageUrl();
        int __id2 = imageUrl != null ? __ID_imageUrl : 0;
        String detailCoverUrl = entity.getDetailCoverUrl();
        int __id3 = detailCoverUrl != null ? __ID_detailCoverUrl : 0;
        String shareUrl = entity.getShareUrl();
        int __id4 = shareUrl != null ? __ID_shareUrl : 0;
        // Flag 1 marks the first batch of a record. Every batch before the last passes 0 as the
        // row id, because only the final call carries it.
        collect400000(cursor, 0, 1, __id, id, __id2, imageUrl, __id3, detailCoverUrl, __id4, shareUrl);
        String title = entity.getTitle();
        int __id5 = title != null ? __ID_title : 0;
        String showTitle = entity.getShowTitle();
        int __id6 = showTitle != null ? __ID_showTitle : 0;
        String ringUrl = entity.getRingUrl();
        int __id7 = ringUrl != null ? __ID_ringUrl : 0;
        String videoUrl = entity.getVideoUrl();
        int __id8 = videoUrl != null ? __ID_videoUrl : 0;
        collect400000(cursor, 0, 0, __id5, title, __id6, showTitle, __id7, ringUrl, __id8, videoUrl);
        String author = entity.getAuthor();
        int __id9 = author != null ? __ID_author : 0;
        String path = entity.getPath();
        int __id10 = path != null ? __ID_path : 0;
        String phoneNumber = entity.getPhoneNumber();
        int __id11 = phoneNumber != null ? __ID_phoneNumber : 0;
        String ringtone = entity.getRingtone();
        int __id12 = ringtone != null ? __ID_ringtone : 0;
        collect400000(cursor, 0, 0, __id9, author, __id10, path, __id11, phoneNumber, __id12, ringtone);
        // Numeric batch with the string and byte-array slots left empty. videoDownloadID,
        // likeCount, type, templateType, purpose and isNew (as 1 or 0) fill the six numeric slots,
        // and the float and double slots are unused.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_videoDownloadID, entity.getVideoDownloadID(), __ID_likeCount, entity.getLikeCount(), __ID_type, entity.getType(),
                __ID_templateType, entity.getTemplateType(), __ID_purpose, entity.getPurpose(), __ID_isNew, entity.isNew() ? 1 : 0,
                0, 0.0f, 0, 0.0);
        // Four booleans, each sent as 1 or 0.
        collect004000(cursor, 0, 0, __ID_isLike, entity.isLike() ? 1 : 0, __ID_isCurrentTheme, entity.isCurrentTheme()
                ? 1 : 0, __ID_isTheme, entity.isTheme() ? 1 : 0, __ID_isLocal, entity.isLocal() ? 1 : 0);

        // Final batch. It passes the current entityId with flag 2 to complete the record; an id of
        // 0 makes the store assign a new one. The call returns the id of the row that was written.
        long insertId = collect004000(cursor, entity.getEntityId(), 2, __ID_isVideoDownloadSuccess, entity.isVideoDownloadSuccess()
                ? 1 : 0, __ID_isImageDownloadSuccess, entity.isImageDownloadSuccess() ? 1 : 0, __ID_isRecordAudio, entity.isRecordAudio() ? 1 : 0,
                0, 0);
        // Writing the id back means the next put of this same object updates this row instead of
        // inserting another.
        entity.setEntityId(insertId);
        return insertId;
    }

    @Internal
    public static final class Factory implements CursorFactory<ThemeData> {
        @Override
        public Cursor<ThemeData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThemeDataCursor(tx, cursor, boxStore);
        }
    }
}
