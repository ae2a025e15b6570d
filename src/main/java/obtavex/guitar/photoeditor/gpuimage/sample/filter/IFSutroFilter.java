/*
 * Filter with saturation 0.6 and contrast 1.2, then red -10, green -15 and blue -5.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFSutroFilter extends GPUImageFilter {

    public IFSutroFilter(Context context) {
        super(0.6f, 1.2f, -10f, -15f, -5f);
    }
}
