package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * Answer of ring/classify_list: the ring categories, each a tab of the ring page.
 */
public class RingClassifyList extends BaseModel {
    /**
     * One entry per tab; stays null when the answer carries none.
     */
    public List<Classify> data;

    public List<Classify> getData() {
        return data;
    }

    public static class Classify {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
