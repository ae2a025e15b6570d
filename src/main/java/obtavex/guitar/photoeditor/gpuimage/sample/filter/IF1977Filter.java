/*
 * Filter with saturation 1.2 and contrast 1.05, then 30 added to red and 10 to blue.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IF1977Filter extends GPUImageFilter {

    public IF1977Filter(Context context) {
        super(1.2f, 1.05f, 30f, 0f, 10f);
    }
}
