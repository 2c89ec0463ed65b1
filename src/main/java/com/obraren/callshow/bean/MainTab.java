package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * A top category tab of the home page (app/tab/list), handed between screens as a Serializable.
 */
public class MainTab implements Serializable {
    public String id;
    public String tabName;
    public String tabType;
    public boolean isDefault;
    public String selecteIcon;
    public String unselecteIcon;
    public RedirectDto redirectDto;
    public String selecteColor;
    public String unselecteColor;
    public boolean isHot;
    public boolean firstPage;

    public MainTab(String id, String tabName, String tabType, boolean isDefault, String selecteIcon, String unselecteIcon,
                   RedirectDto redirectDto, String selecteColor, String unselecteColor, boolean isHot, boolean firstPage) {
        this.id = id;
        this.tabName = tabName;
        this.tabType = tabType;
        this.isDefault = isDefault;
        this.selecteIcon = selecteIcon;
        this.unselecteIcon = unselecteIcon;
        this.redirectDto = redirectDto;
        this.selecteColor = selecteColor;
        this.unselecteColor = unselecteColor;
        this.isHot = isHot;
        this.firstPage = firstPage;
    }

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public String getSelecteIcon() {
        return selecteIcon;
    }

    public void setSelecteIcon(String selecteIcon) {
        this.selecteIcon = selecteIcon;
    }

    public String getUnselecteIcon() {
        return unselecteIcon;
    }

    public void setUnselecteIcon(String unselecteIcon) {
        this.unselecteIcon = unselecteIcon;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }
}
