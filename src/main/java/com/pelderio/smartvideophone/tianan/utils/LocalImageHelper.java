package com.pelderio.smartvideophone.tianan.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.pelderio.smartvideophone.tianan.utils.info.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册：the device's images from MediaStore, grouped by folder (bucket). init is called once
 * from the Application; initImage does the query and should run off the main thread.
 */
public class LocalImageHelper {
    private static final String TAG = "LocalImageHelper";

    private static LocalImageHelper instance;

    private final Context context;

    /**
     * 文件夹名 -> 图片（最新的在前）
     */
    private final Map<String, List<LocalFile>> folderMap = new LinkedHashMap<String, List<LocalFile>>();

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Only the application context is kept, so holding it in a static does not keep an
        // Activity alive.
        instance = new LocalImageHelper(context.getApplicationContext());
    }

    /**
     * Null until init has been called.
     */
    public static LocalImageHelper getInstance() {
        return instance;
    }

    /**
     * Reads all images again. Without the storage permission the folders stay empty.
     */
    public synchronized void initImage() {
        // The map is cleared up front, so an empty or failed query leaves no folders rather than
        // stale ones.
        folderMap.clear();
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // MediaStore can still list files that are gone from disk; these are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String folder = cursor.getString(bucketIndex);
                // Without a bucket name, the parent folder's name is used, so every image lands in
                // some group.
                if (folder == null) {
                    File parent = new File(path).getParentFile();
                    folder = parent == null ? "" : parent.getName();
                }
                // The Uri is built from the row id so the image loader can open it through the
                // content resolver.
                String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(idIndex)).toString();
                List<LocalFile> files = folderMap.get(folder);
                if (files == null) {
                    files = new ArrayList<LocalFile>();
                    folderMap.put(folder, files);
                }
                files.add(new LocalFile(uri, path));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot read images", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The folder's images as an ArrayList (it is put in a Bundle), or null for an unknown folder.
     */
    public synchronized List<LocalFile> getFolder(String folder) {
        // The list itself is returned, not a copy. A later initImage builds new lists, so this one
        // no longer changes.
        return folderMap.get(folder);
    }

    /**
     * A copy of the folder map, safe to walk while initImage runs again.
     */
    public synchronized Map<String, List<LocalFile>> getFolderMap() {
        // This is a shallow copy: the lists inside are the same objects as in the map.
        return new LinkedHashMap<String, List<LocalFile>>(folderMap);
    }
}
