// Stand-in for ObjectBox (io.objectbox): the app's generated ThemeData_/ThemeDataCursor use the 1.x API
// (Property(int, int, Class, String)), which no served version has, and no served version has a native
// library for Linux on Arm. This small replacement stores each entity class in a table of the framework's
// SQLite, one column per property: entities with a generated EntityInfo are written through their
// generated Cursor, others through their fields; rows are read back into the entity's fields by name.
package io.objectbox;

import android.content.ContentValues;
import android.database.Cursor;

import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Box<T> {

    private final BoxStore store;
    private final Class<T> entityClass;
    private final EntityInfo<T> info;
    private final String table;
    private final Map<String, Class<?>> columns = new LinkedHashMap<>();
    private String idColumn;

    Box(BoxStore store, Class<T> entityClass, EntityInfo<T> info) {
        this.store = store;
        this.entityClass = entityClass;
        this.info = info;
        if (info != null) {
            table = info.getDbName();
            idColumn = info.getIdProperty().dbName;
            for (Property property : info.getAllProperties()) {
                columns.put(property.dbName, property.type);
            }
        } else {
            // An entity class with no registered EntityInfo still gets a table here, named after
            // the class and with one column per stored field, whereas ObjectBox refuses such a
            // class in boxFor with an IllegalArgumentException.
            table = entityClass.getSimpleName();
            for (Field field : fields()) {
                columns.put(field.getName(), field.getType());
                if (field.isAnnotationPresent(Id.class)) {
                    idColumn = field.getName();
                }
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (")
                .append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Class<?>> column : columns.entrySet()) {
            if (!column.getKey().equals(idColumn)) {
                sql.append(", ").append(column.getKey()).append(column.getValue() == String.class ? " TEXT" : " NUMERIC");
            }
        }
        store.db.execSQL(sql.append(")").toString());
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isAnnotationPresent(Transient.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static void putValue(ContentValues values, String column, Class<?> type, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (type == boolean.class || type == Boolean.class) {
            values.put(column, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue() != 0 ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(column, value instanceof Float || value instanceof Double ? ((Number) value).doubleValue() : ((Number) value).longValue());
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    /** Stores the entity (a new row when its id is 0) and returns its id. */
    public long put(T entity) {
        if (info != null) {
            io.objectbox.Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(store), BoxStore.newCursorHandle(), store);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields()) {
                if (field.getName().equals(idColumn)) {
                    idField = field;
                } else if (columns.containsKey(field.getName())) {
                    putValue(values, field.getName(), field.getType(), field.get(entity));
                }
            }
            long id = store.write(table, idColumn, ((Number) idField.get(entity)).longValue(), values);
            idField.set(entity, idField.getType() == int.class ? (Object) (int) id : (Object) id);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public T get(long id) {
        List<T> list = read(idColumn + " = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> getAll() {
        return read(null, null);
    }

    public void remove(long id) {
        store.db.delete(table, idColumn + " = ?", new String[]{String.valueOf(id)});
    }

    public void remove(T entity) {
        try {
            Field idField = entityClass.getField(idColumn);
            remove(((Number) idField.get(entity)).longValue());
        } catch (ReflectiveOperationException e) {
            for (Field field : fields()) {
                if (field.getName().equals(idColumn)) {
                    try {
                        remove(((Number) field.get(entity)).longValue());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
    }

    public void removeAll() {
        store.db.delete(table, null, null);
    }

    private List<T> read(String selection, String[] args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = store.db.query(table, null, selection, args, null, null, idColumn)) {
            while (c.moveToNext()) {
                T entity = entityClass.getDeclaredConstructor().newInstance();
                for (Field field : fields()) {
                    int index = c.getColumnIndex(field.getName());
                    if (index < 0 || c.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entity, c.getString(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, c.getLong(index) != 0);
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, c.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, c.getLong(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, c.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(entity, c.getDouble(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
