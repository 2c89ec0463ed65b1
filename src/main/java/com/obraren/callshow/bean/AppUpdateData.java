/*
 * Wraps an update-check answer whose data tells, through updateFlag, whether an update exists, and
 * in config gives that update's details.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class AppUpdateData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean updateFlag;
        public AppUpdateConfigInfo config;

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public AppUpdateConfigInfo getConfig() {
            return config;
        }
    }
}
