package com.obraren.callshow.base.bean;

import java.util.List;

/**
 * A saved page of a theme list: its page, items and hasNext, and when it was saved.
 */
public class ShowItem {
    public int page;
    public List<ThemeData> items;
    public boolean hasNext;
    /**
     * The saved time. No unit is fixed here, so whoever writes it and whoever reads it must agree
     * on one.
     */
    public long time;

    public void setPage(int page) {
        this.page = page;
    }

    public void setItems(List<ThemeData> items) {
        this.items = items;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
