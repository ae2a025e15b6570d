/*
 * Colour filter that keeps one ColorMatrix and draws a picture through it onto a new bitmap,
 * leaving the source untouched.
 */
package obtavex.guitar.photoeditor.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A colour transform drawn on the CPU. The plain filter leaves the picture as it is.
 */
public class GPUImageFilter {
    private final ColorMatrix matrix = new ColorMatrix();

    public GPUImageFilter() {
    }

    /**
     * Saturation (0 is grey, 1 unchanged) first, then contrast around mid-grey, then red, green and
     * blue added (in 0..255 units).
     */
    protected GPUImageFilter(float saturation, float contrast, float red, float green, float blue) {
        matrix.setSaturation(saturation);
        // Keeps mid-grey fixed. With contrast 1.2 the shift is -25.6, so 128 stays 128 and 200
        // becomes 214.4. Results outside 0..255 are clamped.
        float shift = 128 * (1 - contrast);
        // postConcat applies this matrix after the saturation one.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift + red,
                0, contrast, 0, 0, shift + green,
                0, 0, contrast, 0, shift + blue,
                0, 0, 0, 1, 0}));
    }

    public Bitmap apply(Bitmap source) {
        // The result is always ARGB_8888 and the same size as the source.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
