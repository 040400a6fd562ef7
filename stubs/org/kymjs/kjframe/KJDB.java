// Stand-in for KJFrame's org.kymjs.kjframe.KJDB: objects kept in SQLite, one table per class.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.kymjs.kjframe.database.annotate.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table: the class's name with '.' as '_'. Columns: the non-static, non-transient fields of the
 * class and its superclasses typed int, long, short, double, float, boolean (boxed too) or String;
 * other fields are not stored. Key: the field marked @Id, else a field named "id", else "_id".
 * An integer key is INTEGER PRIMARY KEY AUTOINCREMENT: saved at 0 (or null) the database assigns
 * it and it is written back into the object. Any other key is stored as given.
 */
public class KJDB {

    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private KJDB(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static KJDB create(Context context, String dbName) {
        return new KJDB(context, dbName);
    }

    public void save(Object entity) {
        Table t = table(entity.getClass());
        ContentValues values = t.values(entity);
        Object key = t.key == null ? null : get(t.key, entity);
        boolean assigned = t.key != null && t.autoKey && (key == null || ((Number) key).longValue() == 0);
        if (assigned) {
            values.remove(quote(t.keyColumn));
        }
        long rowId = db.insert(quote(t.name), null, values);
        if (assigned && rowId != -1) {
            set(t.key, entity, rowId);
        }
    }

    public void save(List<?> entities) {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes every column of the row with the entity's key; a null key changes nothing. */
    public void update(Object entity) {
        Table t = keyed(entity.getClass());
        Object key = get(t.key, entity);
        if (key != null) {
            db.update(quote(t.name), t.values(entity), quote(t.keyColumn) + " = ?", new String[]{String.valueOf(key)});
        }
    }

    public void delete(Object entity) {
        Table t = keyed(entity.getClass());
        Object key = get(t.key, entity);
        if (key != null) {
            db.delete(quote(t.name), quote(t.keyColumn) + " = ?", new String[]{String.valueOf(key)});
        }
    }

    /** The row whose key is id, or null. */
    public <T> T findById(Object id, Class<T> clazz) {
        Table t = keyed(clazz);
        if (id == null) {
            return null;
        }
        List<T> list = query(clazz, "SELECT * FROM " + quote(t.name) + " WHERE " + quote(t.keyColumn) + " = ?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    /** strWhere and orderBy are SQL text used as given; null or empty leaves them out. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        Table t = table(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(t.name));
        if (strWhere != null && strWhere.length() > 0) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (orderBy != null && orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return query(clazz, sql.toString(), null);
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        Table t = table(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T entity = newInstance(clazz);
                for (int i = 0; i < t.fields.size(); i++) {
                    int index = c.getColumnIndex(t.columns.get(i));
                    if (index != -1 && !c.isNull(index)) {
                        Field f = t.fields.get(i);
                        Class<?> type = f.getType();
                        Object value;
                        if (type == String.class) {
                            value = c.getString(index);
                        } else if (type == double.class || type == Double.class) {
                            value = c.getDouble(index);
                        } else if (type == float.class || type == Float.class) {
                            value = c.getFloat(index);
                        } else if (type == boolean.class || type == Boolean.class) {
                            value = c.getInt(index) != 0;
                        } else {
                            value = c.getLong(index);
                        }
                        set(f, entity, value);
                    }
                }
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private synchronized Table table(Class<?> clazz) {
        Table t = tables.get(clazz);
        if (t == null) {
            t = new Table(clazz);
            db.execSQL(t.createSql());
            tables.put(clazz, t);
        }
        return t;
    }

    private Table keyed(Class<?> clazz) {
        Table t = table(clazz);
        if (t.key == null) {
            throw new IllegalStateException(clazz.getName() + " has no key field (@Id, id or _id)");
        }
        return t;
    }

    private static class Table {
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        Field key;
        String keyColumn;
        boolean autoKey;

        Table(Class<?> clazz) {
            name = clazz.getName().replace('.', '_');
            Field idField = null;
            Field underscoreIdField = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    Id id = f.getAnnotation(Id.class);
                    String column = id != null && id.column().length() > 0 ? id.column() : f.getName();
                    fields.add(f);
                    columns.add(column);
                    if (id != null && key == null) {
                        key = f;
                        keyColumn = column;
                    } else if ("id".equals(f.getName())) {
                        idField = f;
                    } else if ("_id".equals(f.getName())) {
                        underscoreIdField = f;
                    }
                }
            }
            if (key == null) {
                key = idField != null ? idField : underscoreIdField;
                keyColumn = key == null ? null : key.getName();
            }
            Class<?> kt = key == null ? null : key.getType();
            autoKey = kt == int.class || kt == Integer.class || kt == long.class || kt == Long.class
                    || kt == short.class || kt == Short.class;
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sb.append(i == 0 ? "" : ", ").append(quote(columns.get(i))).append(' ').append(sqlType(f));
                if (f == key) {
                    sb.append(autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sb.append(')').toString();
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Object v = get(fields.get(i), entity);
                String column = quote(columns.get(i));
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof String) {
                    values.put(column, (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(column, ((Number) v).doubleValue());
                } else {
                    values.put(column, ((Number) v).longValue());
                }
            }
            return values;
        }
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // value is a Long for every integer column; it is narrowed to the field's type.
    private static void set(Field f, Object entity, Object value) {
        Class<?> t = f.getType();
        if (value instanceof Long) {
            long l = (Long) value;
            if (t == int.class || t == Integer.class) {
                value = (int) l;
            } else if (t == short.class || t == Short.class) {
                value = (short) l;
            }
        }
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }
}
