/*
 * Filter with saturation 0.9 and contrast 0.85, then red +30, green +10 and blue +20.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFNashvilleFilter extends GPUImageFilter {

    public IFNashvilleFilter(Context context) {
        super(0.9f, 0.85f, 30f, 10f, 20f);
    }
}
