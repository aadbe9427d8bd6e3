/*
 * A SQLiteOpenHelper over "ng_store.db", version 1, whose onCreate and onUpgrade do nothing.
 * Tables are made on demand: open runs "create table if not exists" from the class's public
 * non-static, non-transient fields on each call. save, query, update and delete all go through
 * open and are synchronized on the class, so they run one at a time. int, long and boolean fields
 * map to INTEGER columns, double and float to REAL, and everything else to TEXT, with values that
 * are not numbers, booleans or strings stored as Gson JSON.
 */
package com.dalmelin.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The ad library's SQLite store: one table per entity class (its simple name), one column per
 * public field, the field id as the key. Fields of other types are kept as JSON text.
 */
public final class CrashDatabase extends SQLiteOpenHelper {
    /**
     * Cached helper, replaced whenever a different application context is passed to open.
     */
    public static CrashDatabase instance;
    public final Context context;

    public CrashDatabase(Context context) {
        super(context, "ng_store.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteDatabase open(Class<?> type, Context context) {
        // Compares by identity with the application context, so any context of the same
        // application reuses the helper.
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new CrashDatabase(context.getApplicationContext());
        SQLiteDatabase db = instance.getWritableDatabase();
        // id is always declared the primary key, whether or not the class has an id field.
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY");
        for (Field field : fields(type)) {
            if (field.getName().equals("id")) continue;
            Class<?> t = field.getType();
            boolean number = t == int.class || t == long.class || t == boolean.class;
            // A class with long date and String key gives "id INTEGER PRIMARY KEY, date INTEGER,
            // key TEXT"; a table that already exists keeps its columns.
            columns.append(", ").append(field.getName()).append(number ? " INTEGER" : t == double.class || t == float.class ? " REAL" : " TEXT");
        }
        db.execSQL("create table if not exists " + type.getSimpleName() + " (" + columns + ")");
        return db;
    }

    public static ArrayList<Field> fields(Class<?> type) {
        ArrayList<Field> result = new ArrayList<>();
        for (Field field : type.getFields())
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) result.add(field);
        return result;
    }

    /** Writes the entity; replace overwrites a row with the same id. A new row's id is set. */
    public static synchronized long save(Context context, Object entity, boolean replace) {
        try {
            SQLiteDatabase db = open(entity.getClass(), context);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (field.getName().equals("id")) {
                    idField = field;
                    // An id of 0 is left out so SQLite assigns one.
                    if (((Number) value).longValue() == 0) continue;
                }
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Number) values.put(field.getName(), ((Number) value).toString());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else if (value instanceof String) values.put(field.getName(), (String) value);
                else values.put(field.getName(), new Gson().toJson(value));
            }
            // With CONFLICT_IGNORE, an existing id makes the insert return -1 and leaves the row
            // as it was.
            long id = db.insertWithOnConflict(entity.getClass().getSimpleName(), null, values,
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
            // The id is written back only when the entity had none and the insert succeeded; a new
            // row 7 sets the field to 7.
            if (idField != null && id > 0 && ((Number) idField.get(entity)).longValue() == 0) {
                if (idField.getType() == int.class) idField.setInt(entity, (int) id);
                else idField.setLong(entity, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the given SQL and reads each row into a new entity of the given class. */
    public static synchronized <T> ArrayList<T> query(String sql, String[] args, Class<T> type, Context context) {
        ArrayList<T> result = new ArrayList<>();
        // open also makes the table, so querying a class never saved before returns no rows rather
        // than failing.
        Cursor cursor = open(type, context).rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // The class needs a public no-argument constructor.
                T entity = type.newInstance();
                for (Field field : fields(type)) {
                    int column = cursor.getColumnIndex(field.getName());
                    // A column missing from the result or holding NULL leaves the field at its
                    // default.
                    if (column < 0 || cursor.isNull(column)) continue;
                    Class<?> t = field.getType();
                    if (t == int.class) field.setInt(entity, cursor.getInt(column));
                    else if (t == long.class) field.setLong(entity, cursor.getLong(column));
                    else if (t == boolean.class) field.setBoolean(entity, cursor.getInt(column) != 0);
                    else if (t == double.class) field.setDouble(entity, cursor.getDouble(column));
                    else if (t == String.class) field.set(entity, cursor.getString(column));
                    else field.set(entity, new Gson().fromJson(cursor.getString(column), t));
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // Closed even when reflection fails.
            cursor.close();
        }
        return result;
    }

    /** Sets one column of the row with this id, the value as a parameter. */
    public static synchronized int update(Class<?> type, long id, String column, Object value, Context context) {
        ContentValues values = new ContentValues();
        values.put(column, value.toString());
        // The value is sent as text and the id bound as a parameter; the result is the number of
        // rows changed.
        return open(type, context).update(type.getSimpleName(), values, "id=?", new String[]{"" + id});
    }

    public static synchronized int delete(Class<?> type, String where, String[] args, Context context) {
        // where and args go straight to SQLiteDatabase.delete, where a null where deletes every
        // row; the result is the number of rows deleted.
        return open(type, context).delete(type.getSimpleName(), where, args);
    }
}
