/*
 * Wraps a device answer carrying originalChannel. It is boxed as Integer, so an absent value can
 * stay null rather than 0.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class DeviceData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public Integer originalChannel;

        public Integer getOriginalChannel() {
            return originalChannel;
        }
    }
}
