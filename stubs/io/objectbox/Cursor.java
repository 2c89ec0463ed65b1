// Stand-in for ObjectBox (io.objectbox; see Box.java): the base of a generated entity Cursor. The generated
// put() hands the entity's values over in collect* calls (flag 1 starts a row, flag 2 completes it); here
// they are gathered by property id and written as one SQLite row.
package io.objectbox;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {

    private static final Map<Long, Cursor<?>> OPEN = new HashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;
    private final ContentValues row = new ContentValues();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        synchronized (OPEN) {
            OPEN.put(cursor, this);
        }
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Only the handle is forgotten, whereas ObjectBox's Cursor.close frees a native cursor.
     */
    void close() {
        synchronized (OPEN) {
            OPEN.remove(cursor);
        }
    }

    private void value(int propertyId, Object value) {
        if (propertyId == 0) {
            return;
        }
        for (Property property : entityInfo.getAllProperties()) {
            if (property.id == propertyId) {
                Box.putValue(row, property.dbName, property.type, value);
            }
        }
    }

    private static long collect(long cursorHandle, long keyIfComplete, int flags, Object... idValuePairs) {
        Cursor<?> c;
        synchronized (OPEN) {
            c = OPEN.get(cursorHandle);
        }
        if ((flags & 1) != 0) {
            c.row.clear();
        }
        for (int i = 0; i < idValuePairs.length; i += 2) {
            c.value((Integer) idValuePairs[i], idValuePairs[i + 1]);
        }
        if ((flags & 2) == 0) {
            return 0;
        }
        // The row goes to SQLite at once, outside any transaction; in ObjectBox it lands in the
        // cursor's write transaction and shows only when that commits.
        return c.boxStore.write(c.entityInfo.getDbName(), c.entityInfo.getIdProperty().dbName, keyIfComplete, c.row);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int id1, String value1, int id2, String value2,
                                        int id3, String value3, int id4, String value4) {
        return collect(cursor, keyIfComplete, flags, id1, value1, id2, value2, id3, value3, id4, value4);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
                                        int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat, float valueFloat, int idDouble, double valueDouble) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBytes, valueBytes, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3, idFloat, valueFloat, idDouble, valueDouble);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }
}
