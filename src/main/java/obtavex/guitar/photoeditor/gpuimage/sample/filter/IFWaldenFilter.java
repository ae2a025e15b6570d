/*
 * Filter with unchanged saturation and contrast 0.95, then red +5, green +20 and blue +25.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFWaldenFilter extends GPUImageFilter {

    public IFWaldenFilter(Context context) {
        super(1.0f, 0.95f, 5f, 20f, 25f);
    }
}
