// Stand-in for ObjectBox (io.objectbox; see Box.java): configures a BoxStore.
package io.objectbox;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {

    final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    Context context;
    String name = "objectbox";

    /**
     * The model bytes are ignored here; ObjectBox builds its schema from them.
     */
    public BoxStoreBuilder(byte[] model) {
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    public BoxStoreBuilder androidContext(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return this;
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
