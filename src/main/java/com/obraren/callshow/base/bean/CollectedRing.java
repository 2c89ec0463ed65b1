/*
 * Holds one collected ring as a stored record with its text fields, play URL, listen count and
 * duration. Every field is public and is only read back through getters; nothing here sets them.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A collected ring, an ObjectBox entity kept by CollectedRingDao.
 */
@Entity
public class CollectedRing {
    /**
     * ObjectBox treats a 0 key as new and assigns one on put. This key is separate from the string
     * id below.
     */
    @Id
    public long entityId;
    public String id;
    public String title;
    public String name;
    public String author;
    public String desc;
    public String imgUrl;
    public String url;
    /**
     * The listen count is kept as text, not a number, so it is shown as received.
     */
    public String listenCount;
    public int duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getListenCount() {
        return listenCount;
    }

    public int getDuration() {
        return duration;
    }
}
