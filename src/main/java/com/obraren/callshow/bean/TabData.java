/*
 * Wraps the tab list answer, whose data holds the home tabs as a list of MainTab objects.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class TabData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<MainTab> mainTab;

        public List<MainTab> getMainTab() {
            return mainTab;
        }
    }
}
