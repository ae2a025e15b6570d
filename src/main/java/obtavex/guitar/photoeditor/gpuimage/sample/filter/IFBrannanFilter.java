/*
 * Filter with saturation 0.7 and contrast 1.2, then red +20, green +5 and blue -15.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFBrannanFilter extends GPUImageFilter {

    public IFBrannanFilter(Context context) {
        super(0.7f, 1.2f, 20f, 5f, -15f);
    }
}
