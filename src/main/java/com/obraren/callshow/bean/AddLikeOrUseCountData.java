package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Answer of material/addlikeorusecount: the template's new count.
 */
public class AddLikeOrUseCountData extends BaseModel {
    /**
     * The count after the increment, not the amount added.
     */
    public int data;
}
