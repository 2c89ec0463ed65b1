package com.obraren.callshow.bean;

/**
 * A contact; state 1 when a theme (named by theme) is set for its number.
 */
public class ContactInfo {
    public String contactId;
    public String name;
    public String phoneNum;
    public int state;
    public String theme;
    public boolean select;

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getState() {
        return state;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
