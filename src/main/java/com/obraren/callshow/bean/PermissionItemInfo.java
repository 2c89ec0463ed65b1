/*
 * Describes one permission row: an id, a display name, a resource id and whether it is granted.
 * name and resId have setters but no getters, so they are read as public fields.
 */
package com.obraren.callshow.bean;

public class PermissionItemInfo {
    public int permissionId;
    public String name;
    public int resId;
    public boolean granted;

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
