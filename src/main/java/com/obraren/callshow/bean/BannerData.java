/*
 * Holds the banners under data. Each banner has a group, title, label, redirect type and target,
 * picture URLs and picture size. getRedirectDtoString turns the redirect target back into JSON
 * text so it can be passed on as a string.
 */
package com.obraren.callshow.bean;

import com.google.gson.Gson;
import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * The banner config: each banner names the group ("3", "4", "12", "13", "15", ...) it belongs to.
 */
public class BannerData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<BannerInfo> list;

        public List<BannerInfo> getList() {
            return list;
        }
    }

    public static class BannerInfo {
        public String group;
        public String title;
        public String labelText;
        /**
         * redirectType exists both here and inside redirectDto as two separate fields.
         * setRedirectType changes only this one.
         */
        public int redirectType;
        public RedirectDto redirectDto;
        public List<String> picUrlList;
        public int picWidth;
        public int picHeight;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public int getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public RedirectDto getRedirectDto() {
            return redirectDto;
        }

        /**
         * Creates a new Gson on every call. A null redirectDto gives the text "null".
         */
        public String getRedirectDtoString() {
            return new Gson().toJson(redirectDto);
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }

        public int getPicWidth() {
            return picWidth;
        }

        public int getPicHeight() {
            return picHeight;
        }
    }
}
