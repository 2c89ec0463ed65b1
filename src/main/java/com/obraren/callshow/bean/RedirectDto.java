package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * Where a tab or banner leads: redirectType with redirectUrl/redirectId, and for a theme tab the
 * material classification whose themes it lists (refClassifyid).
 */
public class RedirectDto implements Serializable {
    /**
     * Serializable so that MainTab can parcel it with writeSerializable. Every field must stay
     * serializable.
     */
    public int redirectType;
    public String[] redirectUrl;
    public String redirectId;
    public String refClassifyid;
    /**
     * refTemplateid has no getter; it is read as a field.
     */
    public String refTemplateid;

    public RedirectDto(int redirectType, String[] redirectUrl, String redirectId, String refClassifyid, String refTemplateid) {
        this.redirectType = redirectType;
        this.redirectUrl = redirectUrl;
        this.redirectId = redirectId;
        this.refClassifyid = refClassifyid;
        this.refTemplateid = refTemplateid;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public String getRefClassifyid() {
        return refClassifyid;
    }
}
