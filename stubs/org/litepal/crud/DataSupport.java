/*
 * Stand-in for the unserved LitePal ORM (org.litepal.crud.DataSupport): a small working
 * replacement over android.database.sqlite with the members the project calls: instance save(),
 * static findFirst(Class) and deleteAll(Class, String...).
 *
 * One table per class (named after the class), one column per field the class itself declares
 * that is non-static, non-transient and of a simple type (String, int, long, short, boolean,
 * double, float and their boxed types; a List<String> is kept as a JSON array); other fields are
 * not stored. Columns missing from an existing table are added. Values always go in as SQL
 * parameters. A saved object remembers its row: saving it again updates that row (or inserts it
 * afresh if the row has been deleted meanwhile); findFirst returns the oldest row. The database
 * lives in the app's database directory and needs LitePal.initialize(context) first.
 */
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps model objects to SQLite rows by reflection: columns picks the stored fields, table creates
 * or widens the class's table the first time it is used after attach, and save, findFirst and
 * deleteAll then run parameterised statements on it while holding the class lock. save binds the
 * fields in columns order, so the UPDATE's row id goes in slot fields.size() + 1, and it falls
 * back to an INSERT when no row was updated. findFirst fills a new instance field by field and
 * records its row id in baseObjId. Unlike LitePal, this stub reads no litepal.xml: there is no
 * list of mapped classes, and a class's table appears on first use.
 */
public class DataSupport {

    /**
     * A fixed name, where LitePal takes the database name from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    /**
     * Row id column; its name can't clash with a Java field name.
     */
    private static final String ID = "_id";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> readyTables = new HashSet<>();

    /**
     * Id of the row this object was saved to or read from; 0 when it has none. Transient, so
     * Gson neither writes nor reads it.
     */
    private transient long baseObjId;

    /**
     * Set by LitePal.initialize(Context).
     */
    public static synchronized void attach(Context context) {
        if (appContext != context) {
            appContext = context;
            if (helper != null) {
                helper.close();
            }
            helper = null;
            readyTables.clear();
        }
    }

    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = database();
            List<Field> fields = columns(getClass());
            String table = table(db, getClass(), fields);
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            StringBuilder sets = new StringBuilder();
            for (Field field : fields) {
                String sep = names.length() == 0 ? "" : ", ";
                names.append(sep).append(quote(field.getName()));
                marks.append(sep).append('?');
                sets.append(sep).append(quote(field.getName())).append(" = ?");
            }
            if (baseObjId > 0 && !fields.isEmpty()) {
                SQLiteStatement update = db.compileStatement("UPDATE " + quote(table) + " SET " + sets
                        + " WHERE " + ID + " = ?");
                try {
                    bind(update, fields);
                    update.bindLong(fields.size() + 1, baseObjId);
                    if (update.executeUpdateDelete() > 0) {
                        return true;
                    }
                } finally {
                    update.close();
                }
            }
            SQLiteStatement insert = db.compileStatement(fields.isEmpty()
                    ? "INSERT INTO " + quote(table) + " DEFAULT VALUES"
                    : "INSERT INTO " + quote(table) + " (" + names + ") VALUES (" + marks + ")");
            try {
                bind(insert, fields);
                long id = insert.executeInsert();
                if (id > 0) {
                    baseObjId = id;
                    return true;
                }
                return false;
            } finally {
                insert.close();
            }
        }
    }

    public static synchronized <T> T findFirst(Class<T> modelClass) {
        SQLiteDatabase db = database();
        List<Field> fields = columns(modelClass);
        String table = table(db, modelClass, fields);
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " ORDER BY " + ID + " ASC LIMIT 1",
                null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T object = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0) {
                    read(cursor, index, object, field);
                }
            }
            if (object instanceof DataSupport) {
                ((DataSupport) object).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
    }

    /**
     * conditions as in LitePal: none deletes every row; else the first is a where clause with ?
     * placeholders and the rest are its arguments. Returns the number of rows deleted.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database();
        String table = table(db, modelClass, columns(modelClass));
        if (conditions == null || conditions.length == 0) {
            return db.delete(quote(table), null, null);
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return db.delete(quote(table), conditions[0], args);
    }

    private static SQLiteDatabase database() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (helper == null) {
            // The version is always 1 and both callbacks are empty, so the schema changes only
            // through the column additions in table, unlike LitePal, which upgrades tables by the
            // version set in litepal.xml.
            helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /**
     * Creates the class's table, or adds the columns it lacks, once per run.
     */
    private static String table(SQLiteDatabase db, Class<?> type, List<Field> fields) {
        String table = type.getSimpleName().toLowerCase();
        if (readyTables.contains(table)) {
            return table;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName()) + ' '
                        + sqlType(field));
            }
        }
        readyTables.add(table);
        return table;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || sqlType(field) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static boolean isStringList(Field field) {
        if (field.getType() != List.class || !(field.getGenericType() instanceof ParameterizedType)) {
            return false;
        }
        Type[] args = ((ParameterizedType) field.getGenericType()).getActualTypeArguments();
        return args.length == 1 && args[0] == String.class;
    }

    private static String sqlType(Field field) {
        Class<?> c = field.getType();
        if (c == String.class || isStringList(field)) {
            return "TEXT";
        }
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == boolean.class || c == Boolean.class) {
            return "INTEGER";
        }
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return "REAL";
        }
        return null;
    }

    private void bind(SQLiteStatement statement, List<Field> fields) {
        for (int i = 0; i < fields.size(); i++) {
            int index = i + 1;
            Object value;
            try {
                value = fields.get(i).get(this);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof String) {
                statement.bindString(index, (String) value);
            } else if (value instanceof List) {
                statement.bindString(index, new JSONArray((List<?>) value).toString());
            } else if (value instanceof Boolean) {
                statement.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else {
                statement.bindLong(index, ((Number) value).longValue());
            }
        }
    }

    private static void read(Cursor cursor, int index, Object object, Field field)
            throws IllegalAccessException, JSONException {
        Class<?> c = field.getType();
        if (cursor.isNull(index)) {
            if (!c.isPrimitive()) {
                field.set(object, null);
            }
            return;
        }
        if (c == String.class) {
            field.set(object, cursor.getString(index));
        } else if (c == List.class) {
            JSONArray array = new JSONArray(cursor.getString(index));
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.getString(i));
            }
            field.set(object, list);
        } else if (c == int.class || c == Integer.class) {
            field.set(object, cursor.getInt(index));
        } else if (c == long.class || c == Long.class) {
            field.set(object, cursor.getLong(index));
        } else if (c == short.class || c == Short.class) {
            field.set(object, cursor.getShort(index));
        } else if (c == boolean.class || c == Boolean.class) {
            field.set(object, cursor.getLong(index) != 0);
        } else if (c == double.class || c == Double.class) {
            field.set(object, cursor.getDouble(index));
        } else if (c == float.class || c == Float.class) {
            field.set(object, cursor.getFloat(index));
        }
    }
}
