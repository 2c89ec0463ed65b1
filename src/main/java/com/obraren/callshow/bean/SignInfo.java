package com.obraren.callshow.bean;

/**
 * A day of the sign-in strip on the mine page.
 */
public class SignInfo {
    /**
     * day is a String shown as is, not a day number.
     */
    public String day;
    public int iconRes;
    public boolean select;

    public String getDay() {
        return day;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelect() {
        return select;
    }
}
