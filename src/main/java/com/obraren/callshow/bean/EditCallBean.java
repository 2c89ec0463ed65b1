package com.obraren.callshow.bean;

/**
 * An answer style (type 1) or button set (type 2) of the call screen editor.
 */
public class EditCallBean {
    public int type;
    public String title;
    public int acceptRes;
    public int rejectRes;
    /**
     * select marks the chosen entry. Nothing here keeps only one entry selected, so the list's
     * owner must clear the others.
     */
    public boolean select;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getAcceptRes() {
        return acceptRes;
    }

    public int getRejectRes() {
        return rejectRes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
