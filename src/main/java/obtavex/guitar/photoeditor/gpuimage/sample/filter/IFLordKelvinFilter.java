/*
 * Filter with saturation 1.1 and unchanged contrast, then red +40, green +15 and blue -30.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFLordKelvinFilter extends GPUImageFilter {

    public IFLordKelvinFilter(Context context) {
        super(1.1f, 1.0f, 40f, 15f, -30f);
    }
}
