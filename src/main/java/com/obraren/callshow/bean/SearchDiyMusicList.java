package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.List;

public class SearchDiyMusicList extends BaseModel {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String id;
            public String title;
            public String singer;
            public String aword;
            public String imgurl;
            public String audiourl;
            public String listencount;
            public int duration;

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
        }
    }
}
