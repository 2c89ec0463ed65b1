package com.obraren.callshow.bean;

import com.obraren.callshow.ring.bean.RingList;

import java.util.List;

/**
 * A DIY music list as the ring endpoints answer it; a type 1 entry is an ad row, its redirectDto naming the ad.
 */
public class DiyMusicList {
    /**
     * There is no getter; list is read as a field. ListBean adds nothing to RingList's item.
     */
    public static class DataBean {
        public List<ListBean> list;

        /** The same item as ring/ring_list's. */
        public static class ListBean extends RingList.DataBean.ListBean {
        }
    }
}
