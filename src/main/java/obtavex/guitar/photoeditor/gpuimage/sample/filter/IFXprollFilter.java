/*
 * Filter with saturation 1.5 and contrast 1.35, then red +5 and blue -20.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFXprollFilter extends GPUImageFilter {

    public IFXprollFilter(Context context) {
        super(1.5f, 1.35f, 5f, 0f, -20f);
    }
}
