/*
 * Robolectric tests that drive SecEditor through its buttons. They cover the effects strip and its
 * filters, Save with a sticker and text over the photo, the handoff to ShareImage and its share
 * intent, a failed save and the choice of file name, and how Back closes panels. Helpers poll with
 * UserSteps.waitFor, because pictures reach the photo view after the tap returns.
 */
package obtavex.guitar.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorEffectsSaveTest {

    /** Taps a view and waits until the photo shows another picture; Glide reuses bitmaps, so a copy. */
    private static Bitmap applyAndWait(SecEditor editor, View view) {
        ImageView photo = editor.findViewById(R.id.rlchange3454);
        // Kept so the wait compares by identity: any new drawable ends the wait, even if its
        // pixels match.
        Object before = photo.getDrawable();
        view.performClick();
        UserSteps.waitFor(() -> photo.getDrawable() != null && photo.getDrawable() != before);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Returns the llThumb view of the cell at that strip position, with Original at 0.
     */
    private static View thumb(SecEditor editor, int position) {
        ViewGroup strip = editor.findViewById(R.id.llhsList);
        return strip.getChildAt(position).findViewById(R.id.llThumb);
    }

    private static boolean grey(int pixel) {
        // Channels may differ by at most 2: (120, 121, 119) counts as grey, while (130, 120, 120)
        // does not.
        return Math.abs(Color.red(pixel) - Color.green(pixel)) <= 2 && Math.abs(Color.green(pixel) - Color.blue(pixel)) <= 2;
    }

    private static ViewGroup openEffects(SecEditor editor) {
        editor.findViewById(R.id.effect).performClick();
        ViewGroup strip = editor.findViewById(R.id.llhsList);
        // Waits for 18 cells: Original plus 17 filters.
        UserSteps.waitFor(() -> strip.getChildCount() == 18);
        return strip;
    }

    @Test
    public void effectsShowOriginalAnd17FiltersAndATapAppliesOneOrRestoresTheOriginal() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        ViewGroup strip = openEffects(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hsFilterList).getVisibility());
        String[] names = new String[18];
        for (int k = 0; k < 18; k++) {
            names[k] = ((TextView) strip.getChildAt(k).findViewById(R.id.tvEffectName)).getText().toString();
        }
        assertArrayEquals(new String[]{"Original", "1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo",
                "Lord Kelvin", "Nashville", "Rise", "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll"}, names);

        // Index 7 is Inkwell in the names above. Its zero saturation must leave both sampled edge
        // pixels grey.
        Bitmap inkwell = applyAndWait(editor, thumb(editor, 7));
        assertTrue(grey(inkwell.getPixel(10, inkwell.getHeight() / 2)));
        assertTrue(grey(inkwell.getPixel(inkwell.getWidth() - 10, inkwell.getHeight() / 2)));
        // Applying an effect hides the strip, which is why openEffects runs again before each
        // later tap.
        assertEquals(View.GONE, editor.findViewById(R.id.hsFilterList).getVisibility());

        openEffects(editor);
        Bitmap filtered = applyAndWait(editor, thumb(editor, 1));
        assertFalse(filtered.sameAs(inkwell));
        openEffects(editor);
        // Taps the Original cell's ivThumb rather than llThumb. The result must equal the 1977
        // picture from the tap before.
        Bitmap original = applyAndWait(editor, thumb(editor, 0).findViewById(R.id.ivThumb));
        assertTrue(original.sameAs(filtered));
    }

    @Test
    public void saveWritesThePictureAreaWithWhatLiesOverItAndShareImageSendsIt() throws Exception {
        // Registers DeviceMediaStore before the editor opens, so content URIs of the media
        // authority resolve in this run.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        SecEditor editor = UserSteps.editorWithPhoto();
        UserSteps.addSticker(editor, 2);
        UserSteps.addText(UserSteps.openText(editor), "Hello");
        ViewGroup overlay = editor.findViewById(R.id.photosortr123);
        // Waits until the overlay's second child has been laid out, so it has a size when Save
        // draws the area.
        UserSteps.waitFor(() -> overlay.getChildAt(1).getWidth() > 0);

        editor.findViewById(R.id.bsave).performClick();
        // Save must start ShareImage directly, passing the written file's path as "imagepath".
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("imagepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Const.app_name), saved.getParentFile());
        // The file name must be Image- followed by digits and .jpg, inside the app_name folder
        // under external storage.
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        View area = editor.findViewById(R.id.savelayout123);
        // The file must have the save area's exact width and height.
        assertEquals(area.getWidth(), picture.getWidth());
        assertEquals(area.getHeight(), picture.getHeight());
        // Pixel (54, 54) must be mostly blue, taken as the sticker. A point a quarter across and
        // halfway down must be mostly red, taken as the photo.
        int sticker = picture.getPixel(54, 54);
        assertTrue(Color.blue(sticker) > 180 && Color.red(sticker) < 80);
        int photo = picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2);
        assertTrue(Color.red(photo) > 180 && Color.blue(photo) < 80);

        // ShareImage is built from the very intent that Save started, so it decodes the same path.
        ShareImage share = Robolectric.buildActivity(ShareImage.class, started).setup().get();
        Bitmap onShare = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shareimage)).getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), onShare.getWidth());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream, read through the content resolver, must give exactly the saved file's
        // bytes.
        try (InputStream sent = share.getContentResolver().openInputStream(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), sent.readAllBytes());
        }
    }

    @Test
    public void aFailedSaveOpensNoShareScreenAndASaveReplacesNoEarlierPicture() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        // Drops the activities started while opening, so the null check below sees only what Save
        // starts.
        shadowOf(editor).clearNextStartedActivities();
        File folder = new File(Environment.getExternalStorageDirectory(), Const.app_name);
        // A plain file with the folder's name blocks the folder, so Save has to fail. No screen
        // opens, and the toast reads "Image not saved".
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.bsave).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());

        assertTrue(folder.delete() && folder.mkdir());
        // Fills the names Image-0 to Image-9999 with empty files. Save must choose a name outside
        // them, write a non-empty picture, and leave all 10000 files empty.
        for (int n = 0; n < 10000; n++) {
            new File(folder, "Image-" + n + ".jpg").createNewFile();
        }
        editor.findViewById(R.id.bsave).performClick();
        assertTrue(new File(shadowOf(editor).getNextStartedActivity().getStringExtra("imagepath")).length() > 0);
        for (int n = 0; n < 10000; n++) {
            assertEquals(0, new File(folder, "Image-" + n + ".jpg").length());
        }
    }

    @Test
    public void backClosesTheOpenPanelBeforeItLeaves() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        editor.findViewById(R.id.bsticker).performClick();
        // The first Back hides the sticker gallery.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.gview).getVisibility());
        openEffects(editor);
        // The second Back hides the effects strip and still keeps the editor open. Only the third
        // Back finishes it.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.hsFilterList).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
