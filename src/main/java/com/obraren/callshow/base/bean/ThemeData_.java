/*
 * Describes the ThemeData entity to ObjectBox: its names, its entity id, one Property per stored
 * field, which property is the id, and how to build cursors and read ids. ThemeDataCursor takes
 * its column ids from these Property constants when it writes, and query code refers to the same
 * objects. Fields that ThemeData marks @Transient have no Property here.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "ThemeData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ThemeData_ implements EntityInfo<ThemeData> {

    public static final String __DB_NAME = "ThemeData";

    /**
     * Entity id in the store model. getEntityId returns the same value, 2.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "ThemeData";

    public static final Class<ThemeData> __ENTITY_CLASS = ThemeData.class;

    /**
     * Arguments are the position in __ALL_PROPERTIES, the model property id, the Java type, the
     * field name, an id flag (set only here), and the database name. This is the id property.
     */
    public static final Property entityId = new Property(0, 1, long.class, "entityId", true, "entityId");

    /**
     * The second number is the model id the store keys the column by, and it is separate from the
     * position. For example, detailCoverUrl sits at position 3 with id 27.
     */
    public static final Property id = new Property(1, 2, String.class, "id");

    public static final Property imageUrl = new Property(2, 3, String.class, "imageUrl");

    public static final Property detailCoverUrl = new Property(3, 27, String.class, "detailCoverUrl");

    public static final Property shareUrl = new Property(4, 23, String.class, "shareUrl");

    public static final Property title = new Property(5, 4, String.class, "title");

    public static final Property showTitle = new Property(6, 18, String.class, "showTitle");

    public static final Property ringUrl = new Property(7, 20, String.class, "ringUrl");

    public static final Property videoUrl = new Property(8, 5, String.class, "videoUrl");

    public static final Property likeCount = new Property(9, 6, int.class, "likeCount");

    public static final Property type = new Property(10, 7, int.class, "type");

    public static final Property author = new Property(11, 11, String.class, "author");

    public static final Property templateType = new Property(12, 16, int.class, "templateType");

    public static final Property isNew = new Property(13, 28, boolean.class, "isNew");

    public static final Property path = new Property(14, 8, String.class, "path");

    public static final Property isLike = new Property(15, 9, boolean.class, "isLike");

    public static final Property isCurrentTheme = new Property(16, 10, boolean.class, "isCurrentTheme");

    public static final Property isTheme = new Property(17, 22, boolean.class, "isTheme");

    public static final Property isLocal = new Property(18, 24, boolean.class, "isLocal");

    public static final Property videoDownloadID = new Property(19, 15, long.class, "videoDownloadID");

    public static final Property isVideoDownloadSuccess = new Property(20, 13, boolean.class, "isVideoDownloadSuccess");

    public static final Property isImageDownloadSuccess = new Property(21, 14, boolean.class, "isImageDownloadSuccess");

    public static final Property phoneNumber = new Property(22, 19, String.class, "phoneNumber");

    public static final Property ringtone = new Property(23, 21, String.class, "ringtone");

    public static final Property isRecordAudio = new Property(24, 25, boolean.class, "isRecordAudio");

    public static final Property purpose = new Property(25, 29, int.class, "purpose");

    /**
     * Listed in the order of each Property's first constructor argument, 0 through 25, so each
     * position matches its index in this array.
     */
    @SuppressWarnings("unchecked") 
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        entityId,
        id,
        imageUrl,
        detailCoverUrl,
        shareUrl,
        title,
        showTitle,
        ringUrl,
        videoUrl,
        likeCount,
        type,
        author,
        templateType,
        isNew,
        path,
        isLike,
        isCurrentTheme,
        isTheme,
        isLocal,
        videoDownloadID,
        isVideoDownloadSuccess,
        isImageDownloadSuccess,
        phoneNumber,
        ringtone,
        isRecordAudio,
        purpose
    };

    public static final Property __ID_PROPERTY = entityId;

    /**
     * One shared descriptor that every ThemeDataCursor is built with.
     */
    public static final ThemeData_ __INSTANCE = new ThemeData_();

    public static final CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();

    @Internal
    public static final IdGetter __ID_GETTER = new IdGetter();

    @Override
    public String getDbName() {
        return "ThemeData";
    }

    @Override
    public String getEntityName() {
        return "ThemeData";
    }

    @Override
    public Class<ThemeData> getEntityClass() {
        return ThemeData.class;
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public CursorFactory<ThemeData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<ThemeData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    public static final class IdGetter implements io.objectbox.internal.IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getEntityId();
        }
    }
}
