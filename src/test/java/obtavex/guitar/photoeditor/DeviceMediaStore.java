/*
 * Test provider registered under the media authority. call wraps a file path in a content URI that
 * carries the path as a query parameter, and openFile opens the file that parameter names.
 */
package obtavex.guitar.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media provider, which the host lacks: Android turns the file: URIs that an app
 * targeting API 22 hands out (camera output, share stream) into its content: URIs. It keeps
 * ContentProvider1's empty table methods.
 */
public class DeviceMediaStore extends ContentProvider1 {

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        // Ignores the method name and the extras; only path shapes the result.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file").buildUpon()
                .appendQueryParameter("path", path).build());
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns the caller's mode string, such as "r" or "w", into open flags.
        return ParcelFileDescriptor.open(new File(uri.getQueryParameter("path")), ParcelFileDescriptor.parseMode(mode));
    }
}
