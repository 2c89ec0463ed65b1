package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Answer of the rewards host's sign-in calls: coinState 0 while the next red packet counts down to receiveCoinTimeMillis.
 */
public class SignInRespone extends BaseModel {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int coinState;
        /**
         * Milliseconds by its name. Subtract the current time to get what remains; for example,
         * 65000 left is 1:05.
         */
        public long receiveCoinTimeMillis;

        public int getCoinState() {
            return coinState;
        }

        public long getReceiveCoinTimeMillis() {
            return receiveCoinTimeMillis;
        }
    }
}
