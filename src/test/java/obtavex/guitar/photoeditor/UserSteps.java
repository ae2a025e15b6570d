/*
 * Helpers that play a user's steps on the app's screens for the tests. openEditor and
 * editorWithPhoto chain Main's frame grid, the gallery pick, a generated picture and the crop
 * screen's Save. Each result is handed back through Robolectric's shadowOf(...).receiveResult, and
 * waitFor is used until the photo shows. fingers builds multi-pointer touch events, and the
 * sticker, text, button and asset helpers find the views and files the tests check.
 */
package obtavex.guitar.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import eu.janmuller.android.simplecropimage.CropImage;

/** The steps a user takes, for the tests: the app's own screens, driven as a person drives them. */
final class UserSteps {

    /** Runs the main looper until done holds; Glide and Volley answer from other threads. */
    static void waitFor(BooleanSupplier done) {
        // At most 400 rounds with a 20 ms sleep each, so about 8 s plus the looper's own time
        // before it gives up.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure.
                throw new AssertionError(e);
            }
        }
        // One last idle runs work posted during the final sleep before the check, which throws
        // "timed out" if done still fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Main, the frame grid, with the frame at that position tapped. */
    static SecEditor openEditor(int frame) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Takes the first child of Main's content view as the frame grid; a different layout fails
        // the cast.
        GridView grid = (GridView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, frame, frame);
        Intent started = shadowOf(main).getNextStartedActivity();
        shadowOf(main).getNextStartedActivityForResult(); // the same start, kept in a second list
        // The editor is built from the very intent Main started, so extras such as "data" arrive
        // as Main set them.
        return Robolectric.buildActivity(SecEditor.class, started).setup().get();
    }

    /** A picture file: red left half, blue right half. */
    static File picture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The clip limits the second fill to x 150 to 300, so the left half of the 300×200 picture
        // stays red.
        canvas.clipRect(150, 0, 300, 200);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor after Gallery, a picked picture and the crop screen's Save. */
    static SecEditor editorWithPhoto() throws IOException {
        SecEditor editor = openEditor(0);
        editor.findViewById(R.id.bgallary).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File file = picture(new File(editor.getCacheDir(), "picked.png"));
        // Answers the pick as if the user chose the generated file, given as a file Uri. The
        // editor then starts the crop screen.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        cropAndWait(editor);
        return editor;
    }

    /** Saves on the crop screen the editor started, hands its answer back and waits for the photo. */
    static void cropAndWait(SecEditor editor) {
        // The next start-for-result must be the crop screen, and the assertion checks that.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), started.intent.getComponent().getClassName());
        CropImage crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
        button(crop.getWindow().getDecorView(), "Save").performClick();
        // Gives the crop screen's result code and intent back to the editor, in the same way the
        // system returns a result.
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageView photo = editor.findViewById(R.id.rlchange3454);
        // The cropped photo loads asynchronously, so this waits until the ImageView has a
        // drawable.
        waitFor(() -> photo.getDrawable() != null);
    }

    static MotionEvent fingers(int action, float... xy) {
        // Reads the values as x,y pairs, so (10,10,40,10) gives pointer 0 at (10,10) and pointer 1
        // at (40,10). A trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same. Meta state, buttons, device, edges, source and
        // flags are 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static StickerView addSticker(SecEditor editor, int position) {
        editor.findViewById(R.id.bsticker).performClick();
        HorizontalListView stickers = editor.findViewById(R.id.gview);
        stickers.performItemClick(null, position, position);
        ViewGroup overlay = editor.findViewById(R.id.photosortr123);
        // Assumes each tap appends the new sticker as the last child of the overlay.
        return (StickerView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    static Dialog openText(SecEditor editor) {
        editor.findViewById(R.id.btext).performClick();
        // Gives the most recently shown dialog; this is null if the text button showed none.
        return ShadowDialog.getLatestDialog();
    }

    static void addText(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        dialog.findViewById(R.id.btn_next).performClick();
    }

    static Button button(View view, String word) {
        // contentEquals compares the button's CharSequence text with the word, whatever the
        // CharSequence type.
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, or null when there
            // is none.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Bitmap asset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            // BitmapFactory gives null for data it cannot decode; a missing asset throws
            // IOException from open.
            return BitmapFactory.decodeStream(in);
        }
    }
}
