/*
 * A response envelope that adds a data object holding the topic list to BaseModel. Nothing fills
 * defaults, so callers must check data and list for null.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class ThemeClassificationListData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<ThemeClassificationData> list;

        public List<ThemeClassificationData> getList() {
            return list;
        }
    }
}
