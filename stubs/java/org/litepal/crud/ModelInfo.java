// Stand-in for LitePal written for this project; it is not the real LitePal library.
package org.litepal.crud;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What reflection tells about one model class: its table, id field, columns and associations.
 */
final class ModelInfo {

    private static final Map<Class<?>, ModelInfo> CACHE = new HashMap<Class<?>, ModelInfo>();

    final String table;
    /** The field named "id" (int or long), or null. */
    Field idField;
    /** Fields of simple types, stored as columns of the same name. */
    final List<Field> columns = new ArrayList<Field>();
    /** Fields typed with another model; stored as "&lt;type&gt;_id". */
    final List<Field> parents = new ArrayList<Field>();
    /** Collection fields of models, with their element types. */
    final List<Field> children = new ArrayList<Field>();
    final List<Class<?>> childTypes = new ArrayList<Class<?>>();

    private ModelInfo(Class<?> type) {
        table = type.getSimpleName();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                if (!seen.add(f.getName().toLowerCase(Locale.US))) {
                    continue;
                }
                Class<?> t = f.getType();
                if ("id".equalsIgnoreCase(f.getName()) && (t == int.class || t == Integer.class
                        || t == long.class || t == Long.class)) {
                    f.setAccessible(true);
                    idField = f;
                } else if (isSimple(t)) {
                    f.setAccessible(true);
                    columns.add(f);
                } else if (DataSupport.class.isAssignableFrom(t)) {
                    f.setAccessible(true);
                    parents.add(f);
                } else if (Collection.class.isAssignableFrom(t)) {
                    Class<?> element = elementType(f);
                    if (element != null && DataSupport.class.isAssignableFrom(element)) {
                        f.setAccessible(true);
                        children.add(f);
                        childTypes.add(element);
                    }
                }
            }
        }
    }

    static synchronized ModelInfo of(Class<?> type) {
        ModelInfo info = CACHE.get(type);
        if (info == null) {
            info = new ModelInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    /** Foreign key column that points at rows of the given model class. */
    static String foreignKey(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.US) + "_id";
    }

    /**
     * Fields of type char or byte[], which LitePal can store, are not columns in this stub and are
     * left out of the table.
     */
    static boolean isSimple(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == short.class || t == Short.class
                || t == boolean.class || t == Boolean.class || t == float.class
                || t == Float.class || t == double.class || t == Double.class || t == Date.class;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        return "integer";
    }

    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) g).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }
}
