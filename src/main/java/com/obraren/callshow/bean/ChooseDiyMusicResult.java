package com.obraren.callshow.bean;

/**
 * The DIY music picked in the search list, posted as event 35.
 */
public class ChooseDiyMusicResult {
    /**
     * The item's index in the search list when it was picked. It no longer matches if the list
     * changes.
     */
    public int position;
    public String title;
    public String audiourl;

    public ChooseDiyMusicResult(int position, String title, String audiourl) {
        this.position = position;
        this.title = title;
        this.audiourl = audiourl;
    }
}
