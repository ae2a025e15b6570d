/*
 * Filter with unchanged saturation and contrast 0.95, then red +20 and green +15.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFRiseFilter extends GPUImageFilter {

    public IFRiseFilter(Context context) {
        super(1.0f, 0.95f, 20f, 15f, 0f);
    }
}
