package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import java.util.Map;

/**
 * Answer of sys/conf (one config: a map of its values) and sys/confList (a map of config maps by key).
 */
public class ConfigData extends BaseModel {
    /**
     * A raw Map, because its values differ in shape between sys/conf and sys/confList. Callers
     * cast entries themselves.
     */
    public Map data;

    public Map getData() {
        return data;
    }
}
