/*
 * A response envelope for one page of themes. data.list holds the ThemeData items, and
 * data.hasNext says whether another page can be requested.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import java.util.List;

public class ThemeListData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<ThemeData> list;
        /**
         * When the field is not set it stays false, which a pager would read as the last page.
         */
        public boolean hasNext;

        public List<ThemeData> getList() {
            return list;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }
}
