package com.obraren.callshow.ring.bean;

/**
 * The ring played in the ring list, posted as event 31.
 */
public class ChooseRingResult {
    /**
     * The ring's index in the list it was played from.
     */
    public int position;
    public String title;
    public String audiourl;

    public ChooseRingResult(int position, String title, String audiourl) {
        this.position = position;
        this.title = title;
        this.audiourl = audiourl;
    }
}
