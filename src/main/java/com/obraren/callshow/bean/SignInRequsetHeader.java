package com.obraren.callshow.bean;

import com.obraren.callshow.util.RequestUtil;

import java.util.Map;

/**
 * The Authorization header of the rewards host's calls: the common request parameters.
 */
public class SignInRequsetHeader {

    /**
     * Nothing is cached here; each call asks RequestUtil again.
     */
    public Map<String, Object> pheadMap() {
        return RequestUtil.buildCommonParams();
    }
}
