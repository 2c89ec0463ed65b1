package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class SearchRingList extends BaseModel {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Left null until filled in, so callers check it before iterating.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** A ring of the search answer: the same item as ring/ring_list's. */
        public static class ListBean extends RingList.DataBean.ListBean {
        }
    }
}
