package com.obraren.callshow.bean;

/**
 * A local video to pick (duration in ms); record is the entry that opens the recorder.
 */
public class VideoInfo {
    public String path;
    /**
     * In milliseconds, e.g. 15000 for a 15-second clip.
     */
    public long duration;
    public boolean record;
    public boolean select;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isRecord() {
        return record;
    }

    public boolean isSelect() {
        return select;
    }
}
