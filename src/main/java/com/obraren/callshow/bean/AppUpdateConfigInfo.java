/*
 * Describes an available update: its version name, its size as a float, a description and a
 * download URL, all exposed through getters.
 */
package com.obraren.callshow.bean;

public class AppUpdateConfigInfo {
    public String versionName;
    public float size;
    public String description;
    public String downUrl;

    public String getVersionName() {
        return versionName;
    }

    public float getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
