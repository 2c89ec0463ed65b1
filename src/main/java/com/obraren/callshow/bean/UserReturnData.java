/*
 * A response envelope holding a status flag and a point count in UserReturnInfo under data.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class UserReturnData extends BaseModel {
    public UserReturnInfo data;

    public UserReturnInfo getData() {
        return data;
    }

    public static class UserReturnInfo {
        /**
         * Unset fields stay false and 0, so a missing value looks the same as an explicit false or
         * zero.
         */
        public boolean status;
        public int point;

        public boolean isStatus() {
            return status;
        }

        public int getPoint() {
            return point;
        }
    }
}
