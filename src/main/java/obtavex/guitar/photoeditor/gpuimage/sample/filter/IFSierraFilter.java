/*
 * Filter with saturation 0.75 and contrast 0.9, then red +10, green +10 and blue +5.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFSierraFilter extends GPUImageFilter {

    public IFSierraFilter(Context context) {
        super(0.75f, 0.9f, 10f, 10f, 5f);
    }
}
