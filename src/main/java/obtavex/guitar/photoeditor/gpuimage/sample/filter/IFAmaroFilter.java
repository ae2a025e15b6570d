/*
 * Filter with saturation and contrast both 1.1, then red +10, green +10 and blue +20.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFAmaroFilter extends GPUImageFilter {

    public IFAmaroFilter(Context context) {
        super(1.1f, 1.1f, 10f, 10f, 20f);
    }
}
