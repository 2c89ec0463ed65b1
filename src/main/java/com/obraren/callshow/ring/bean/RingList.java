/*
 * A response envelope for one ring list, with data.list holding ListBean entries. Each entry
 * carries a ring's title, singer, image, audio URL, listen count and duration, or a redirect for
 * an ad row. ListBean implements MultiItemEntity, so a multi-type adapter can pick the row layout
 * from getItemType.
 */
package com.obraren.callshow.ring.bean;

import com.obraren.callshow.base.base.BaseModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Answer of ring/ring_list; a type 1 entry is an ad row, its redirectDto naming the ad.
 */
public class RingList extends BaseModel {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements MultiItemEntity {
            public String id;
            public String title;
            public String singer;
            public String aword;
            public String imgurl;
            public String audiourl;
            /**
             * The listen count is a string, kept exactly as the server sends it.
             */
            public String listencount;
            public int duration;
            /**
             * The type doubles as the adapter's item type. When it is unset it stays 0, which
             * makes the entry a ring row.
             */
            public int type;
            public RedirectDtoBean redirectDto;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSinger() {
                return singer;
            }

            public String getAword() {
                return aword;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public String getListencount() {
                return listencount;
            }

            public int getDuration() {
                return duration;
            }

            public RedirectDtoBean getRedirectDto() {
                return redirectDto;
            }

            /** 1 for an ad row, 0 for a ring. */
            @Override
            public int getItemType() {
                return type;
            }

            /**
             * Carries only the redirectId string that an ad row refers to.
             */
            public static class RedirectDtoBean {
                public String redirectId;

                public String getRedirectId() {
                    return redirectId;
                }
            }
        }
    }
}
