/*
 * Robolectric tests of how SecEditor gets its photo: a picked picture after cropping, a camera
 * shot with and without mounted external storage, and a cancelled pick. They stand in for the
 * camera or gallery by taking the started intent, writing any output themselves and replying with
 * a result.
 */
package obtavex.guitar.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorPhotoTest {

    @Test
    public void aPickedPhotoIsCroppedShownUnderTheFrameAndMovedByADrag() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        ImageView photo = editor.findViewById(R.id.rlchange3454);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The cropped photo must be 3:2 within 0.02, with red at the left edge and blue at the
        // right edge on row 50.
        assertEquals(1.5, shown.getWidth() / (double) shown.getHeight(), 0.02);
        assertTrue(Color.red(shown.getPixel(10, 50)) > 200 && Color.blue(shown.getPixel(10, 50)) < 50);
        assertTrue(Color.blue(shown.getPixel(shown.getWidth() - 10, 50)) > 200);
        // A one-finger drag from (10, 10) to (60, 40) must move the photo by the difference, 50
        // across and 30 down.
        photo.dispatchTouchEvent(UserSteps.fingers(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(UserSteps.fingers(MotionEvent.ACTION_MOVE, 60, 40));
        photo.dispatchTouchEvent(UserSteps.fingers(MotionEvent.ACTION_UP, 60, 40));
        assertEquals(50f, photo.getTranslationX(), 0.01);
        assertEquals(30f, photo.getTranslationY(), 0.01);
    }

    @Test
    public void theCameraWritesToTheTempFileWhenStorageIsMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only this camera case registers DeviceMediaStore, and it does so before the editor
        // opens.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        SecEditor editor = UserSteps.openEditor(0);
        editor.findViewById(R.id.bcamera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Acts as the camera: a test picture is copied through the resolver into the capture's
        // output URI, and then RESULT_OK is returned.
        File taken = UserSteps.picture(new File(editor.getCacheDir(), "taken.png"));
        try (OutputStream out = editor.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
             FileInputStream in = new FileInputStream(taken)) {
            SecEditor.copyStream(in, out);
        }
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // After cropping, the temp file on external storage must be 300 pixels wide.
        UserSteps.cropAndWait(editor);
        File temp = new File(Environment.getExternalStorageDirectory(), SecEditor.TEMP_PHOTO_FILE_NAME);
        assertEquals(300, BitmapFactory.decodeFile(temp.getPath()).getWidth());
    }

    @Test
    public void theCameraWritesThroughTheProviderWhenStorageIsNotMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SecEditor editor = UserSteps.openEditor(0);
        editor.findViewById(R.id.bcamera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Without mounted storage the output is ContentProvider1's URI, so the write reaches the
        // files-folder temp file through that provider's openFile.
        assertEquals(ContentProvider1.CONTENT_URI, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File taken = UserSteps.picture(new File(editor.getCacheDir(), "taken.png"));
        try (OutputStream out = editor.getContentResolver().openOutputStream(ContentProvider1.CONTENT_URI);
             FileInputStream in = new FileInputStream(taken)) {
            SecEditor.copyStream(in, out);
        }
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        UserSteps.cropAndWait(editor);
        Bitmap stored = BitmapFactory.decodeFile(new File(editor.getFilesDir(), SecEditor.TEMP_PHOTO_FILE_NAME).getPath());
        // After cropping, that same files-folder temp file must hold a picture 300 pixels wide.
        assertEquals(300, stored.getWidth());
    }

    @Test
    public void aCancelledPickChangesNothing() {
        SecEditor editor = UserSteps.openEditor(0);
        editor.findViewById(R.id.bgallary).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancel starts no further activity for a result and leaves the photo view empty.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertNull(((ImageView) editor.findViewById(R.id.rlchange3454)).getDrawable());
    }
}
