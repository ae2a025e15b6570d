/*
 * Filter with saturation 1.3 and contrast 1.25, then red +10 and blue -15, leaving green as is.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFHefeFilter extends GPUImageFilter {

    public IFHefeFilter(Context context) {
        super(1.3f, 1.25f, 10f, 0f, -15f);
    }
}
