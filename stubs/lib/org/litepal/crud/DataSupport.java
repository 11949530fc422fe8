/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (the base class of LitePal models).
 * LitePal is not served by the package registries here, so this is a small real store over
 * Android's SQLite for the calls the app makes: save(), updateAll(...), delete(), the static
 * deleteAll(...) and where(...).find(...). Each model class gets one table in the database file
 * litepal.db, named after the class and created on first use from its non-static, non-transient
 * fields of the types String, int/Integer, long/Long, short/Short, double/Double, float/Float and
 * boolean/Boolean (fields of other types are not stored). The row id is the column "id"; a model
 * field named id is filled from it. Conditions are LitePal's: the first string is the where
 * clause with ? marks, the others are its values, which are bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * Row id of this object in its table; 0 while it is not saved.
     */
    private long baseObjId;

    /**
     * Inserts this object, or writes all its fields to its row when it was saved or found before.
     */
    public boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = database(modelClass);
        ContentValues values = toValues(this, false);
        if (baseObjId > 0) {
            db.update(table(modelClass), values, ID + " = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long rowId = db.insert(table(modelClass), ID, values);
        if (rowId == -1) {
            return false;
        }
        baseObjId = rowId;
        setIdField(this, rowId);
        return true;
    }

    /**
     * Writes this object's fields to every row that matches the conditions (all rows when none are
     * given). Fields at their default value (null, 0, false) are left as they are in the rows.
     */
    public int updateAll(String... conditions) {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = database(modelClass);
        ContentValues values = toValues(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    /**
     * Deletes this object's row; does nothing for an object that is not saved.
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        Class<?> modelClass = getClass();
        int rows = database(modelClass).delete(table(modelClass), ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(table(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        Cursor cursor = database(modelClass).query(table(modelClass), null, whereClause(conditions),
                whereArgs(conditions), null, null, null);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(model, readValue(cursor, index, field.getType()));
                    }
                }
                long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                ((DataSupport) model).baseObjId = rowId;
                setIdField(model, rowId);
                result.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helperContext = context;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(table(modelClass)).append("\" (").append(ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * The stored fields of the model class and its superclasses below DataSupport.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || ID.equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    if (!skipDefaults) {
                        values.putNull(name);
                    }
                } else if (value instanceof Boolean) {
                    if (!skipDefaults || !field.getType().isPrimitive() || (Boolean) value) {
                        values.put(name, (Boolean) value ? 1 : 0);
                    }
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (skipDefaults && field.getType().isPrimitive()
                        && ((Number) value).doubleValue() == 0) {
                    // a primitive at its default value is not written by updateAll
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                return null;
            }
            return type == boolean.class ? (Object) false : readValue(type, 0L, 0d);
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        return readValue(type, cursor.getLong(index), cursor.getDouble(index));
    }

    private static Object readValue(Class<?> type, long longValue, double doubleValue) {
        if (type == int.class || type == Integer.class) {
            return (int) longValue;
        }
        if (type == short.class || type == Short.class) {
            return (short) longValue;
        }
        if (type == long.class || type == Long.class) {
            return longValue;
        }
        if (type == float.class || type == Float.class) {
            return (float) doubleValue;
        }
        return doubleValue;
    }

    /**
     * Copies the row id into a model field named id, if the model has one.
     */
    private static void setIdField(Object model, long rowId) {
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!ID.equalsIgnoreCase(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
                    try {
                        field.setAccessible(true);
                        field.set(model, readValue(type, rowId, rowId));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return;
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal model needs a no-argument constructor: " + modelClass, e);
        }
    }
}
