/*
 * Saturation 0 makes every pixel grey. With no colour added, contrast 1.15 shifts all channels
 * alike, so pixels stay grey.
 */
package obtavex.guitar.photoeditor.gpuimage.sample.filter;

import android.content.Context;

import obtavex.guitar.photoeditor.gpuimage.GPUImageFilter;

public class IFInkwellFilter extends GPUImageFilter {

    public IFInkwellFilter(Context context) {
        super(0f, 1.15f, 0f, 0f, 0f);
    }
}
