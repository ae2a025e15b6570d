/*
 * Filter with saturation 1.4 and contrast 1.3, then green +5 and blue -5.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFLomoFilter extends GPUImageFilter {

    public IFLomoFilter(Context context) {
        super(1.4f, 1.3f, 0f, 5f, -5f);
    }
}
