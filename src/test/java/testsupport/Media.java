package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android's media store, as far as the app reaches it: the pictures it lists, and the content uri
 * it gives a file that goes to another app (Android asks for one for the file:// output of a
 * capture intent when the app targets SDK 29 or lower), which that app then writes through.
 */
public class Media extends ContentProvider {
    private static final Map<Uri, File> FILES = new HashMap<>();
    private static final List<File> PICTURES = new ArrayList<>();

    /** Puts the media store in place, listing the given picture files (their folder as album). */
    public static void install(File... pictures) {
        FILES.clear();
        PICTURES.clear();
        PICTURES.addAll(Arrays.asList(pictures));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The file behind a content uri the media store gave. */
    public static File file(Uri uri) {
        return FILES.get(uri);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = Uri.parse("content://media/external/file/" + (FILES.size() + 1));
        FILES.put(uri, new File(arg));
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, uri);
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(FILES.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < PICTURES.size(); i++) {
            rows.addRow(new Object[] {i + 1, PICTURES.get(i).getPath(), PICTURES.get(i).getParentFile().getName()});
        }
        return rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
