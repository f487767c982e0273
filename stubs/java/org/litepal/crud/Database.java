// Stand-in for LitePal written for this project; it is not the real LitePal library.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Opens the one database file, keeps the tables in step with the model classes and does the
 * reads and writes. All access goes through the class lock.
 */
final class Database {

    /**
     * The file name is fixed here, while LitePal takes the database name from the dbname entry of
     * litepal.xml.
     */
    static final String NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    /** Model classes whose tables were checked since the database was opened. */
    private static final Set<Class<?>> sChecked = new HashSet<Class<?>>();
    /** Known columns (lower case) per table. */
    private static final Map<String, Set<String>> sColumns = new HashMap<String, Set<String>>();

    private Database() {
    }

    private static SQLiteDatabase open() {
        Context context = LitePalApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePalApplication has not been created yet");
        }
        if (sHelper == null || context != sContext) {
            if (sHelper != null) {
                try {
                    sHelper.close();
                } catch (RuntimeException ignored) {
                }
            }
            // Creating or upgrading the file makes no tables here. ensureTable instead makes each
            // table, and adds its missing columns, the first time a model class is used. LitePal
            // builds the tables for the classes listed in litepal.xml and alters them when the
            // version there rises.
            sHelper = new SQLiteOpenHelper(context, NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sContext = context;
            sChecked.clear();
            sColumns.clear();
        }
        return sHelper.getWritableDatabase();
    }

    // ---- schema ----

    private static void ensureTable(SQLiteDatabase db, Class<?> type) {
        if (!sChecked.add(type)) {
            return;
        }
        try {
            ModelInfo info = ModelInfo.of(type);
            if (columns(db, info.table).isEmpty()) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + q(info.table)
                        + " (id integer primary key autoincrement)");
                sColumns.remove(info.table.toLowerCase(Locale.US));
            }
            for (Field f : info.columns) {
                addColumn(db, info.table, f.getName(), ModelInfo.sqlType(f.getType()));
            }
            for (Field f : info.parents) {
                addColumn(db, info.table, ModelInfo.foreignKey(f.getType()), "integer");
            }
            for (Class<?> child : info.childTypes) {
                ensureTable(db, child);
                addColumn(db, ModelInfo.of(child).table, ModelInfo.foreignKey(type), "integer");
            }
        } catch (RuntimeException e) {
            sChecked.remove(type);
            throw e;
        }
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        String key = table.toLowerCase(Locale.US);
        Set<String> set = sColumns.get(key);
        if (set == null) {
            set = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + q(table) + ")", null);
            try {
                int index = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    set.add(c.getString(index).toLowerCase(Locale.US));
                }
            } finally {
                c.close();
            }
            sColumns.put(key, set);
        }
        return set;
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        Set<String> set = columns(db, table);
        if (!set.contains(column.toLowerCase(Locale.US))) {
            db.execSQL("ALTER TABLE " + q(table) + " ADD COLUMN " + q(column) + " " + type);
            set.add(column.toLowerCase(Locale.US));
        }
    }

    // ---- ids ----

    static long idOf(DataSupport model) {
        ModelInfo info = ModelInfo.of(model.getClass());
        if (info.idField != null) {
            Object value = get(info.idField, model);
            return value == null ? 0 : ((Number) value).longValue();
        }
        return model.baseObjId;
    }

    private static void setId(DataSupport model, long id) {
        model.baseObjId = id;
        Field f = ModelInfo.of(model.getClass()).idField;
        if (f != null) {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                set(f, model, Integer.valueOf((int) id));
            } else {
                set(f, model, Long.valueOf(id));
            }
        }
    }

    // ---- writes ----

    static synchronized void save(DataSupport model) {
        SQLiteDatabase db = open();
        Class<?> type = model.getClass();
        ensureTable(db, type);
        ModelInfo info = ModelInfo.of(type);

        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        Set<String> used = new HashSet<String>();
        for (Field f : info.columns) {
            names.add(f.getName());
            values.add(toSql(get(f, model)));
            used.add(f.getName().toLowerCase(Locale.US));
        }
        for (Field f : info.parents) {
            Object parent = get(f, model);
            String fk = ModelInfo.foreignKey(f.getType());
            if (parent != null && used.add(fk)) {
                long parentId = idOf((DataSupport) parent);
                if (parentId > 0) {
                    names.add(fk);
                    values.add(Long.valueOf(parentId));
                }
            }
        }

        db.beginTransaction();
        try {
            long id = idOf(model);
            boolean updated = false;
            if (id > 0) {
                StringBuilder sql = new StringBuilder("UPDATE ").append(q(info.table))
                        .append(" SET \"id\" = ?");
                for (String name : names) {
                    sql.append(", ").append(q(name)).append(" = ?");
                }
                sql.append(" WHERE \"id\" = ?");
                List<Object> args = new ArrayList<Object>();
                args.add(Long.valueOf(id));
                args.addAll(values);
                args.add(Long.valueOf(id));
                SQLiteStatement st = statement(db, sql.toString(), args);
                try {
                    updated = st.executeUpdateDelete() > 0;
                } finally {
                    st.close();
                }
            }
            if (!updated) {
                // New row; a model that carries an id whose row is gone gets it back.
                List<String> insertNames = new ArrayList<String>(names);
                List<Object> args = new ArrayList<Object>(values);
                if (id > 0) {
                    insertNames.add("id");
                    args.add(Long.valueOf(id));
                }
                StringBuilder sql = new StringBuilder("INSERT INTO ").append(q(info.table));
                if (insertNames.isEmpty()) {
                    sql.append(" DEFAULT VALUES");
                } else {
                    StringBuilder marks = new StringBuilder();
                    sql.append(" (");
                    for (int i = 0; i < insertNames.size(); i++) {
                        sql.append(i == 0 ? "" : ", ").append(q(insertNames.get(i)));
                        marks.append(i == 0 ? "?" : ", ?");
                    }
                    sql.append(") VALUES (").append(marks).append(")");
                }
                SQLiteStatement st = statement(db, sql.toString(), args);
                try {
                    id = st.executeInsert();
                } finally {
                    st.close();
                }
                if (id <= 0) {
                    throw new IllegalStateException("insert into " + info.table + " failed");
                }
                setId(model, id);
            }

            // Saved elements of model lists point back at this row.
            String fk = ModelInfo.foreignKey(type);
            for (Field f : info.children) {
                Object list = get(f, model);
                if (!(list instanceof Collection)) {
                    continue;
                }
                for (Object child : (Collection<?>) list) {
                    if (!(child instanceof DataSupport)) {
                        continue;
                    }
                    long childId = idOf((DataSupport) child);
                    if (childId <= 0) {
                        continue;
                    }
                    ensureTable(db, child.getClass());
                    String childTable = ModelInfo.of(child.getClass()).table;
                    addColumn(db, childTable, fk, "integer");
                    SQLiteStatement st = statement(db, "UPDATE " + q(childTable) + " SET "
                            + q(fk) + " = ? WHERE \"id\" = ?",
                            Arrays.<Object>asList(Long.valueOf(id), Long.valueOf(childId)));
                    try {
                        st.executeUpdateDelete();
                    } finally {
                        st.close();
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static synchronized int delete(DataSupport model) {
        long id = idOf(model);
        if (id <= 0) {
            return 0;
        }
        SQLiteDatabase db = open();
        ensureTable(db, model.getClass());
        String table = ModelInfo.of(model.getClass()).table;
        SQLiteStatement st = statement(db, "DELETE FROM " + q(table) + " WHERE \"id\" = ?",
                Arrays.<Object>asList(Long.valueOf(id)));
        int count;
        try {
            count = st.executeUpdateDelete();
        } finally {
            st.close();
        }
        setId(model, 0);
        return count;
    }

    // ---- reads ----

    static synchronized <T> List<T> query(Class<T> type, String[] conditions, String order,
            boolean onlyOne) {
        SQLiteDatabase db = open();
        ensureTable(db, type);
        ModelInfo info = ModelInfo.of(type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(q(info.table));
        String[] args = null;
        if (conditions != null && conditions.length > 0 && conditions[0] != null
                && conditions[0].trim().length() > 0) {
            sql.append(" WHERE ").append(conditions[0]);
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        sql.append(" ORDER BY \"id\" ").append(order);
        if (onlyOne) {
            sql.append(" LIMIT 1");
        }
        List<T> result = new ArrayList<T>();
        Cursor c = db.rawQuery(sql.toString(), args);
        try {
            Map<String, Integer> index = new HashMap<String, Integer>();
            String[] names = c.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                index.put(names[i].toLowerCase(Locale.US), Integer.valueOf(i));
            }
            while (c.moveToNext()) {
                T item = newInstance(type);
                for (Field f : info.columns) {
                    Integer i = index.get(f.getName().toLowerCase(Locale.US));
                    if (i != null) {
                        Object value = fromSql(c, i.intValue(), f.getType());
                        if (value != null || !f.getType().isPrimitive()) {
                            set(f, item, value);
                        }
                    }
                }
                setId((DataSupport) item, c.getLong(index.get("id").intValue()));
                result.add(item);
            }
        } finally {
            c.close();
        }
        return result;
    }

    // ---- helpers ----

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    /**
     * Only the types that ModelInfo.isSimple accepts reach this method as column values. Booleans
     * are stored as 0/1 and dates as milliseconds.
     */
    private static Object toSql(Object value) {
        if (value instanceof Boolean) {
            return Long.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
        }
        if (value instanceof Date) {
            return Long.valueOf(((Date) value).getTime());
        }
        if (value instanceof Float || value instanceof Double) {
            return Double.valueOf(((Number) value).doubleValue());
        }
        if (value instanceof Number) {
            return Long.valueOf(((Number) value).longValue());
        }
        return value;
    }

    private static Object fromSql(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return null;
        }
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return Integer.valueOf(c.getInt(i));
        }
        if (t == long.class || t == Long.class) {
            return Long.valueOf(c.getLong(i));
        }
        if (t == short.class || t == Short.class) {
            return Short.valueOf(c.getShort(i));
        }
        if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(c.getInt(i) != 0);
        }
        if (t == float.class || t == Float.class) {
            return Float.valueOf(c.getFloat(i));
        }
        if (t == double.class || t == Double.class) {
            return Double.valueOf(c.getDouble(i));
        }
        if (t == Date.class) {
            return new Date(c.getLong(i));
        }
        return null;
    }

    private static SQLiteStatement statement(SQLiteDatabase db, String sql, List<Object> args) {
        SQLiteStatement st = db.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                st.bindNull(i + 1);
            } else if (value instanceof Long) {
                st.bindLong(i + 1, ((Long) value).longValue());
            } else if (value instanceof Double) {
                st.bindDouble(i + 1, ((Double) value).doubleValue());
            } else {
                st.bindString(i + 1, value.toString());
            }
        }
        return st;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + type.getName()
                    + " with its no-argument constructor", e);
        }
    }

    private static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
