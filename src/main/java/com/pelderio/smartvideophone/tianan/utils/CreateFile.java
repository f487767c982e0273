/*
 * Static, stateless helpers for files. They check and create paths, empty a folder recursively,
 * write a bitmap as a JPEG and give the screenshot folder. getImageAbsolutePath turns an image Uri
 * into a path by branching on the Uri kind. For cases backed by a provider, it queries the _data
 * column through getDataColumn, which always closes its cursor and gives null on any failure.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dalvitec.data.utils.ImageAndVideoFileTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件与目录
 */
public class CreateFile {

    /**
     * 视频通话截图目录
     */
    private static final String VIDEO_DIR = "cUser/video";

    public static boolean fileIsExists(String path) {
        // A null or empty path returns false before any File is built.
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 创建目录（含上级目录）
     */
    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parents. Its result is ignored, so a failure is silent.
            dir.mkdirs();
        }
    }

    /**
     * Deletes everything inside the folder; the folder itself stays, so another screen working in
     * it can go on writing.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable folder, so a missing folder is a
        // no-op.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete fails on a directory that is
                // not empty.
                deleteDir(file.getAbsolutePath());
            }
            // The return value is ignored, so a file that cannot be deleted stays without any
            // error.
            file.delete();
        }
    }

    /**
     * A new .jpg name, from the data library's file-name tool (it uses the server time the app
     * gives it).
     */
    public static String getPicFileName() {
        return ImageAndVideoFileTools.getInstance().getPicFileName("img", "");
    }

    /**
     * Writes the bitmap as a JPEG; the parent folder is created if needed.
     */
    public static void saveImg(String path, Bitmap bitmap) {
        // A null bitmap writes nothing, and no file or folder is created.
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Without this step, FileOutputStream would throw for a missing folder.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail, and an existing file at path is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Write failures are only printed, so the caller gets no signal.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The folder (without a trailing separator) where the video client keeps its screenshots,
     * beside its log folder cUser/log.
     */
    public static String getVideoPath() {
        // The folder sits under the external storage root; for example, a root of /sdcard gives
        // /sdcard/cUser/video. The folder is created again on any call where it is gone.
        File dir = new File(Environment.getExternalStorageDirectory(), VIDEO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The file path behind an image Uri: file://, content:// (MediaStore) or, from KitKat on, a
     * documents-provider Uri. Null when it cannot be found.
     */
    @SuppressLint("NewApi")
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris exist only from KitKat on, hence the version check before isDocumentUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like "primary:DCIM/a.jpg", which gives <root>/DCIM/a.jpg. Only the
                // primary volume is mapped; any other volume falls through to null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The download document id is read as a numeric row id. A non-numeric id gives
                    // null instead of an exception.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids look like "image:42": the prefix picks the table and the part after the
                // colon is the _ID. For example, "video:7" queries row 7 of the video table.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any prefix other than video or audio is looked up as an image.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // When nothing follows the colon, the query asks for _ID = "" and finds no row.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split.length > 1 ? split[1] : ""});
            }
            // Document Uris from any other authority are not handled.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. A provider without a _data column throws here, and
                // the catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
