// Stand-in for ObjectBox (io.objectbox; see Box.java): the store, one SQLite database, with a Box per
// entity class.
package io.objectbox;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class BoxStore {

    private static long nextCursor = 1;

    final SQLiteDatabase db;
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        this.entities = builder.entities;
        this.db = builder.context.openOrCreateDatabase(builder.name + ".db", 0, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            box = new Box<>(this, entityClass, (EntityInfo<T>) entities.get(entityClass));
            boxes.put(entityClass, box);
        }
        return box;
    }

    static synchronized long newCursorHandle() {
        return nextCursor++;
    }

    /** Inserts the row (key 0) or replaces the row with that key; returns the row's key. */
    synchronized long write(String table, String idColumn, long key, ContentValues row) {
        ContentValues values = new ContentValues(row);
        if (key == 0) {
            values.remove(idColumn);
            return db.insertOrThrow(table, null, values);
        }
        values.put(idColumn, key);
        db.replaceOrThrow(table, null, values);
        return key;
    }

    public void close() {
        db.close();
    }
}
