/*
 * Wraps a config answer holding the storeCheckHide and advertShield switches. Both are primitive
 * booleans, so they read false when never set.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

public class ShieldConfig extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean storeCheckHide;
        public boolean advertShield;

        public boolean isStoreCheckHide() {
            return storeCheckHide;
        }

        public boolean isAdvertShield() {
            return advertShield;
        }
    }
}
