/*
 * Serves one file, the editor's temp photo in the app's files folder, to whoever opens
 * CONTENT_URI, so a camera app can write the photo there. The query, insert, delete and update
 * calls answer null or 0.
 */
package obtavex.guitar.photoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a camera app the editor's temp photo in app-private storage, used when external storage
 * is not mounted.
 */
public class ContentProvider1 extends ContentProvider {
    /**
     * Built from the same temp file name that openFile uses, although openFile never reads the
     * URI.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://obtavex.guitar.photoeditor.provider/" + SecEditor.TEMP_PHOTO_FILE_NAME);

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Any URI and any mode lead to this one file. It is created if absent and opened
        // read-write, so a caller such as the camera can write into it.
        File file = new File(getContext().getFilesDir(), SecEditor.TEMP_PHOTO_FILE_NAME);
        return ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always JPEG, whatever the URI.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
