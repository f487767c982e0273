package com.pelderio.smartvideophone.tianan.model.photoUpload.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Copies plain beans to and from the raw tables of DBHelper. A bean field stands for the column of
 * the same name, compared without regard to case (SQLite column names ignore case too); fields of
 * String, int/Integer, long/Long, double/Double, float/Float and boolean/Boolean are handled.
 */
public class BeanConvertHelper {

    /**
     * The bean's non-null fields as column values. A numeric "id" of 0 is left out so that SQLite
     * assigns the row id.
     */
    public static ContentValues translate2ContentValues(Object bean) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields(bean.getClass())) {
            Object value = field.get(bean);
            // Null fields are left out. On insert the column keeps its default; on update it keeps
            // its current value.
            if (value == null) {
                continue;
            }
            String name = field.getName();
            // Any numeric id of 0, including an int field that was never set, counts as unset.
            if ("id".equalsIgnoreCase(name) && value instanceof Number && ((Number) value).longValue() == 0) {
                continue;
            }
            if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Boolean) {
                // SQLite stores a Boolean from ContentValues as 1 or 0. cursor2Bean reads this
                // back through its "1" check.
                values.put(name, (Boolean) value);
            } else {
                // Other types are stored as their toString() text, and cursor2Bean does not read
                // them back.
                values.put(name, value.toString());
            }
        }
        return values;
    }

    /**
     * One new bean of the given class per cursor row, read from the first row on. Columns without
     * a matching field, and NULL values, are skipped. The cursor is left open.
     */
    public static ArrayList<Object> cursor2Bean(Cursor cursor, Class<?> beanClass) throws Exception {
        ArrayList<Object> list = new ArrayList<Object>();
        if (cursor == null) {
            return list;
        }
        String[] columns = cursor.getColumnNames();
        Field[] byColumn = new Field[columns.length];
        ArrayList<Field> fields = fields(beanClass);
        // Columns are matched to fields once, before any row is read. The first match wins, and
        // subclass fields come first, so they shadow superclass fields of the same name.
        for (int i = 0; i < columns.length; i++) {
            for (Field field : fields) {
                if (field.getName().equalsIgnoreCase(columns[i])) {
                    byColumn[i] = field;
                    break;
                }
            }
        }
        // moveToNext starts after the cursor's current position. A fresh cursor sits before the
        // first row, so it yields every row.
        while (cursor.moveToNext()) {
            // The bean class needs an accessible constructor with no arguments.
            Object bean = beanClass.newInstance();
            for (int i = 0; i < columns.length; i++) {
                Field field = byColumn[i];
                // Skipped fields keep whatever the constructor gave them: null, 0 or false.
                if (field == null || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(bean, cursor.getString(i));
                } else if (type == int.class || type == Integer.class) {
                    field.set(bean, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, cursor.getLong(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(bean, cursor.getDouble(i));
                } else if (type == float.class || type == Float.class) {
                    field.set(bean, cursor.getFloat(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    // The value is read as text, so both an integer 1 and the string "true" give
                    // true. Anything else, 0 included, gives false.
                    String text = cursor.getString(i);
                    field.set(bean, "1".equals(text) || "true".equalsIgnoreCase(text));
                }
            }
            list.add(bean);
        }
        return list;
    }

    private static ArrayList<Field> fields(Class<?> type) {
        ArrayList<Field> list = new ArrayList<Field>();
        // The walk stops before Object, so inherited fields are mapped as well.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are not columns.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // This makes private fields readable and writable through reflection.
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }
}
