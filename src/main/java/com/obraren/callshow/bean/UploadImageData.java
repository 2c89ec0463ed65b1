/*
 * A response envelope carrying upload parameters: a token, the image host and a file name, grouped
 * in UploadImageInfo under data.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class UploadImageData extends BaseModel {
    public UploadImageInfo data;

    public UploadImageInfo getData() {
        return data;
    }

    /**
     * Holds only plain strings that are never checked here, so any of them can be null.
     */
    public static class UploadImageInfo {
        public String token;
        public String imgHost;
        public String fileName;

        public String getToken() {
            return token;
        }

        public String getImgHost() {
            return imgHost;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
