/*
 * Filter with saturation 0.8 and contrast 0.9, then red +25, green +10 and blue -10.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFEarlybirdFilter extends GPUImageFilter {

    public IFEarlybirdFilter(Context context) {
        super(0.8f, 0.9f, 25f, 10f, -10f);
    }
}
