/*
 * A response envelope for the user's account state. TaskCenterFragment reads point and todayPoint
 * from its UserInfo, saves them in AdConfigStore and shows them in the task header.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.io.Serializable;

public class UserData extends BaseModel {
    public UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * Being Serializable lets the info be put into a Bundle or an Intent extra.
     */
    public static class UserInfo implements Serializable {
        public int point;
        public int todayPoint;
        public boolean login;
        /**
         * The field isNew and the getter isNew() share a name: code reads the field directly and
         * the getter by calling it.
         */
        public boolean isNew;
        public boolean showNewRedTips;
        public boolean storeCheckHide;

        public int getPoint() {
            return point;
        }

        public int getTodayPoint() {
            return todayPoint;
        }

        public boolean isLogin() {
            return login;
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isShowNewRedTips() {
            return showNewRedTips;
        }

        public boolean isStoreCheckHide() {
            return storeCheckHide;
        }
    }
}
