package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Answer of redEnvelope/exchange: the points left after the exchange.
 */
public class ExchangeData extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * There is no getter; point is read as a field.
         */
        public int point;
    }
}
