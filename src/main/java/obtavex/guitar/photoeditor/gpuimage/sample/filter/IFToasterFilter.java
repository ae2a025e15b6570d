/*
 * Filter with saturation 1.2 and contrast 1.1, then red +35, green -5 and blue -20.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFToasterFilter extends GPUImageFilter {

    public IFToasterFilter(Context context) {
        super(1.2f, 1.1f, 35f, -5f, -20f);
    }
}
