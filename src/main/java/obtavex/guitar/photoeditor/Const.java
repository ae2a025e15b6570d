/*
 * Shared public static values that any class can reassign: two ad placement ids, the Save folder
 * name under external storage, and five sticker drawable ids.
 */
package obtavex.guitar.photoeditor;

public class Const {
    // Ad placement ids handed to the ad service.
    public static String fb_Interstitial = "editor_interstitial";
    public static String fb_Native = "home_native";
    // The folder under external storage that Save writes to.
    public static String app_name = "PhotoFrameEditor";
    public static int[] mThumbIds_emogies = {R.drawable.sticker_1, R.drawable.sticker_2,
            R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5};
}
