/*
 * Filter that keeps saturation and sets contrast 1.1, then red -10, green +5 and blue +25.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFHudsonFilter extends GPUImageFilter {

    public IFHudsonFilter(Context context) {
        super(1.0f, 1.1f, -10f, 5f, 25f);
    }
}
