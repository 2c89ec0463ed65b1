/*
 * Holds an id, icon resource, name and description, all set in the constructor. Only id has a
 * getter; the rest are read as public fields.
 */
package com.obraren.callshow.bean;

/**
 * An in-call menu button.
 */
public class InCallMenuBean {
    public int id;
    public int iconRes;
    public String name;
    public String desc;

    public InCallMenuBean(int id, int iconRes, String name, String desc) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }
}
