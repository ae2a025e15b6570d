/*
 * Static fields that carry editor state between classes. Any class can read or overwrite them, and
 * values last until the next assignment.
 */
package obtavex.guitar.photoeditor;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Utils {
    // The chosen font's file name.
    public static String fontName;
    // Positions, as strings, of fonts that can't draw digits. Every shipped font draws them.
    public static ArrayList<String> noDigitFonts = new ArrayList<>();
    public static int filterIndex;
    public static Bitmap tempbitmap, rotbitmap;
}
