package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * What the theme details page shows: the RecommendTracker list under trackerKey, reported as pageName.
 */
public class VideoActivityData implements Serializable {
    public String trackerKey;
    public String pageName;

    /**
     * The object travels as Serializable, with both strings as given. Either may be null.
     */
    public VideoActivityData(String trackerKey, String pageName) {
        this.trackerKey = trackerKey;
        this.pageName = pageName;
    }
}
