/*
 * Robolectric tests that drive the editor screen as a user would, through the UserSteps helpers:
 * adding stickers, moving, pinching and framing them, writing text in a chosen font and colour,
 * and the guard that refuses everything before a photo is chosen. Each test opens its own
 * SecEditor, mostly with a photo already cropped in. Results are read from view visibility, ids,
 * transforms, toasts, started activities and the pixels of drawn bitmaps. Utils.noDigitFonts and
 * Utils.fontName are static and so outlive a single test.
 */
package obtavex.guitar.photoeditor;

import static obtavex.guitar.photoeditor.UserSteps.addSticker;
import static obtavex.guitar.photoeditor.UserSteps.addText;
import static obtavex.guitar.photoeditor.UserSteps.fingers;
import static obtavex.guitar.photoeditor.UserSteps.openText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorStickerTextTest {

    /**
     * Runs after every test, so the "1" that the digit-font test adds cannot refuse fonts in a
     * later test of the same run.
     */
    @After
    public void noFontsRefused() {
        Utils.noDigitFonts.clear();
    }

    /**
     * One finger goes down at (10,10) and lifts at (30,25), a move of (20,15), which is the
     * translation the drag test expects.
     */
    private static void drag(View view) {
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 30, 25));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 30, 25));
    }

    /**
     * Down and up at the same point with no move between; the test relies on this hiding every
     * frame while leaving the sticker where it was.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 10, 10));
    }

    /**
     * Expects the sticker's first child to be an ImageView holding a BitmapDrawable; any other
     * content throws ClassCastException.
     */
    private static Bitmap shownBy(StickerView holder) {
        return ((BitmapDrawable) ((android.widget.ImageView) holder.getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void withoutAPhotoStickerTextEffectAndSaveOnlyAskForOne() {
        SecEditor editor = UserSteps.openEditor(0);
        for (int id : new int[]{R.id.bsticker, R.id.btext, R.id.effect, R.id.bsave}) {
            // Cleared before each click so the assertion reads the toast from this button and not
            // one left by an earlier click.
            ShadowToast.reset();
            editor.findViewById(id).performClick();
            assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
        }
        // With no photo, none of the four buttons may have any effect: no list shown, no dialog,
        // no screen started and no save folder created.
        assertEquals(View.GONE, editor.findViewById(R.id.gview).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.hsFilterList).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), Const.app_name).exists());
    }

    @Test
    public void theStickerListShowsEveryStickerAndATapAddsItOverThePhoto() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        StickerView first = addSticker(editor, 2);
        HorizontalListView stickers = editor.findViewById(R.id.gview);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // The adapter must offer one item per entry in Const.mThumbIds_emogies.
        assertEquals(Const.mThumbIds_emogies.length, stickers.getAdapter().getCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photosortr123).getVisibility());
        // Sticker ids begin at 1000 and rise by one for each sticker added, so the second one is
        // 1001. Position 2 shows sticker_3, because positions count from 0.
        assertEquals(1000, first.getId());
        assertEquals(R.drawable.sticker_3, shadowOf(((android.widget.ImageView) first.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(1001, addSticker(editor, 0).getId());
    }

    @Test
    public void stickersMoveScaleAndTurnByTouchAndATapOnTheEmptyOverlayHidesEveryFrame() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        StickerView dragged = addSticker(editor, 0);
        StickerView pinched = addSticker(editor, 1);
        drag(dragged);
        assertEquals(20f, dragged.getTranslationX(), 0.01);
        assertEquals(15f, dragged.getTranslationY(), 0.01);
        // The first finger rests at (10,10) and the second lands at (40,10), 30 px away along the
        // x axis.
        pinched.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 10));
        // The pointer index is shifted into the action so that the event marks pointer 1 as the
        // one going down.
        pinched.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 40, 10));
        // The second finger moves to (10,70), 60 px straight below the first, so the span doubles
        // (60/30 gives scale 2) and turns from 0° to 90°.
        pinched.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 10, 10, 10, 70));
        assertEquals(2f, pinched.getScaleX(), 0.01);
        assertEquals(90f, pinched.getRotation(), 0.01);
        // Touching a sticker gives it a frame as its background.
        assertNotNull(dragged.getBackground());
        assertNotNull(pinched.getBackground());

        // Tapping one sticker clears the frames of both stickers and keeps the drag's translation.
        tap(dragged);
        assertNull(dragged.getBackground());
        assertNull(pinched.getBackground());
        assertEquals(20f, dragged.getTranslationX(), 0.01);

        drag(pinched);
        assertNotNull(pinched.getBackground());
        // A click on the bare overlay also clears the frames and hides the sticker list.
        editor.findViewById(R.id.photosortr123).performClick();
        assertNull(pinched.getBackground());
        assertEquals(View.GONE, editor.findViewById(R.id.gview).getVisibility());
    }

    @Test
    public void textIsDrawnInTheChosenFontAndAddedOverThePhoto() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        Dialog dialog = openText(editor);
        dialog.findViewById(R.id.more).performClick();
        // The dialog's "more" button opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(editor).getNextStartedActivity().getAction());

        ((GridView) dialog.findViewById(R.id.list)).performItemClick(null, 3, 3);
        // The font at grid position 3 is expected to set Utils.fontName to this file.
        assertEquals("n.OTF", Utils.fontName);
        addText(dialog, "Hi 5");
        assertFalse(dialog.isShowing());
        Bitmap text = shownBy((StickerView)
                ((ViewGroup) editor.findViewById(R.id.photosortr123)).getChildAt(0));
        boolean inked = false;
        for (int x = 0; x < text.getWidth(); x++) {
            // Scans the row one third of the way down; any pixel that is not fully transparent
            // proves that text was drawn. This depends on the native graphics mode set for the
            // package.
            inked |= Color.alpha(text.getPixel(x, text.getHeight() / 3)) > 0;
        }
        assertTrue(inked);
    }

    @Test
    public void anEmptyTextOnlyToasts() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        addText(openText(editor), "");
        // Empty text gives only this toast, and no view is added to the overlay.
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.photosortr123)).getChildCount());
    }

    @Test
    public void aFontThatCannotDrawDigitsIsRefusedOnlyForTextWithADigit() throws Exception {
        // The entry "1" is what gets the tap on position 1 below refused while the text contains a
        // digit.
        Utils.noDigitFonts.add("1");
        SecEditor editor = UserSteps.editorWithPhoto();
        Dialog dialog = openText(editor);
        GridView fonts = dialog.findViewById(R.id.list);
        // Position 0 is picked first so that fontName has a known value, f.ttf, which must remain
        // after the refusal.
        fonts.performItemClick(null, 0, 0);
        EditText text = dialog.findViewById(R.id.edtText);
        text.setText("abc1");
        fonts.performItemClick(null, 1, 1);
        assertEquals("Please Select another font style!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("f.ttf", Utils.fontName);
        // Once the text has no digit, the same font is accepted.
        text.setText("abc");
        fonts.performItemClick(null, 1, 1);
        assertEquals("b.ttf", Utils.fontName);
    }

    @Test
    public void theColourPickedIsUsedForTheNextText() throws Exception {
        SecEditor editor = UserSteps.editorWithPhoto();
        Dialog dialog = openText(editor);
        dialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The square must be laid out before its corner can be touched; at width 0 the touch would
        // land at x = 0.
        UserSteps.waitFor(() -> square.getWidth() > 0);
        // The top-right corner of the square is full saturation and full brightness. With the
        // picker's starting hue, the test expects pure red.
        square.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, square.getWidth(), 0));
        square.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, square.getWidth(), 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText text = dialog.findViewById(R.id.edtText);
        // Waits because the new colour may reach the EditText only after the main looper runs.
        UserSteps.waitFor(() -> text.getCurrentTextColor() == Color.RED);

        addText(dialog, "I");
        Bitmap drawn = shownBy((StickerView)
                ((ViewGroup) editor.findViewById(R.id.photosortr123)).getChildAt(0));
        boolean red = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            // Compares for exact equality; anti-aliased edges fail this, but some pixel inside a
            // stroke of the "I" should match.
            red |= drawn.getPixel(x, drawn.getHeight() / 3) == Color.RED;
        }
        assertTrue(red);
        // A dialog opened again still uses the colour that was picked last.
        assertEquals(Color.RED, ((EditText) openText(editor).findViewById(R.id.edtText)).getCurrentTextColor());
    }
}
