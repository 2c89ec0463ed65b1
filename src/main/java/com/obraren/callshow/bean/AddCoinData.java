/*
 * Wraps a points-award answer. data carries the points granted, flags for a first award and a
 * first call-show set, and the detail id, detail type and double-business type that go with the
 * award.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Answer of the coin endpoints (video/point/info, taskCenter/complete): the points added and the ids that doubling sends back.
 */
public class AddCoinData extends BaseModel {
    public AddCoinInfo data;

    public AddCoinInfo getData() {
        return data;
    }

    /**
     * The nested class is static, so it can be built without an outer AddCoinData instance.
     */
    public static class AddCoinInfo {
        public int point;
        /**
         * firstPoints is a long while point is an int. Both are separate values from the answer,
         * and neither is computed from the other here.
         */
        public long firstPoints;
        public boolean firstPoint;
        public boolean firstSetCallshow;
        public String coinDetailId;
        public int coinDetailType;
        public int doubleBusinessType;

        public int getPoint() {
            return point;
        }

        public long getFirstPoints() {
            return firstPoints;
        }

        public boolean isFirstPoint() {
            return firstPoint;
        }

        public boolean isFirstSetCallshow() {
            return firstSetCallshow;
        }

        public String getCoinDetailId() {
            return coinDetailId;
        }

        public int getCoinDetailType() {
            return coinDetailType;
        }

        public int getDoubleBusinessType() {
            return doubleBusinessType;
        }
    }
}
