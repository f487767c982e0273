// Stand-in for LitePal written for this project; it is not the real LitePal library.
package org.litepal.crud;

import java.util.List;

/**
 * A query built by {@link DataSupport#where(String...)}. The first condition is the SQL where
 * clause with ? placeholders, the others are its arguments.
 */
public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * All matching rows, in id order. Associations are not loaded.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return Database.query(modelClass, mConditions, "asc", false);
    }

    /**
     * The matching row with the smallest id, or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Database.query(modelClass, mConditions, "asc", true);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The matching row with the largest id, or null.
     */
    public <T> T findLast(Class<T> modelClass) {
        List<T> list = Database.query(modelClass, mConditions, "desc", true);
        return list.isEmpty() ? null : list.get(0);
    }
}
