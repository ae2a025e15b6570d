/*
 * Filter with saturation 1.05 and unchanged contrast, then red +20, green +5 and blue +5.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFValenciaFilter extends GPUImageFilter {

    public IFValenciaFilter(Context context) {
        super(1.05f, 1.0f, 20f, 5f, 5f);
    }
}
