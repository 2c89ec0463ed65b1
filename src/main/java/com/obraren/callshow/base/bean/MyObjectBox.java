package com.obraren.callshow.base.bean;

import io.objectbox.BoxStoreBuilder;

/**
 * The store builder for this package's entities, as ObjectBox's annotation processor generates it
 * beside ThemeData_ and ThemeDataCursor.
 */
public class MyObjectBox {

    /**
     * Only ThemeData_ is registered with this builder.
     */
    public static BoxStoreBuilder builder() {
        return new BoxStoreBuilder(null).entity(new ThemeData_());
    }
}
