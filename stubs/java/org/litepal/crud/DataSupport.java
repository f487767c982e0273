// Stand-in for LitePal written for this project; it is not the real LitePal library.
package org.litepal.crud;

import android.util.Log;

import java.util.List;

/**
 * Base class of the stored models. The table is named after the class's simple name; fields of
 * simple types are its columns, a field named "id" holds the row id. A field typed with another
 * model writes "&lt;thatclass&gt;_id"; a List of models writes "&lt;thisclass&gt;_id" into the
 * rows of its saved elements.
 */
public class DataSupport {

    private static final String TAG = "LitePal";

    /**
     * Row id for models without an "id" field. Transient so that Gson leaves it out of JSON.
     */
    transient long baseObjId;

    public DataSupport() {
    }

    /**
     * Starts a query: conditions[0] is the where clause with ?, the rest are its arguments.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * The row with the given id, or null.
     */
    public static <T> T find(Class<T> modelClass, long id) {
        return where("id = ?", String.valueOf(id)).findFirst(modelClass);
    }

    /**
     * Inserts the model, or updates its row when it already has an id. Returns false on failure.
     */
    public boolean save() {
        try {
            Database.save(this);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "save failed for " + getClass().getName(), e);
            return false;
        }
    }

    /**
     * Deletes the model's row and marks the model unsaved. Returns the number of rows deleted.
     */
    public int delete() {
        // This deletes only this model's row; LitePal's delete also removes the rows associated
        // with it.
        return Database.delete(this);
    }
}
