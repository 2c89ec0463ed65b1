package com.obraren.callshow.bean;

/**
 * Where a phone number is registered.
 */
public class PhoneNumberInfo {
    /**
     * Nothing here joins province and city; callers combine them.
     */
    public String province;
    public String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
