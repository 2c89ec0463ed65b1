package com.obraren.callshow.bean;

import java.util.List;

/**
 * A DIY music list entry as the ring endpoints answer it; an entry with a redirectDto is an ad slot.
 */
public class DiyMusicList {

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String id;
            public String title;
            public String singer;
            public String aword;
            public String imgurl;
            public String audiourl;
            public String listencount;
            public int duration;
            public RedirectDtoBean redirectDto;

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

            public String getListencount() {
                return listencount;
            }

            public int getDuration() {
                return duration;
            }

            public RedirectDtoBean getRedirectDto() {
                return redirectDto;
            }

            public static class RedirectDtoBean {
                public String redirectId;

                public String getRedirectId() {
                    return redirectId;
                }
            }
        }
    }
}
