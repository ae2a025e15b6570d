/*
 * Holds one filter and one picture, and runs the picture through the filter on the calling thread.
 * The static helper runs one picture through a whole list of filters.
 */
package obtavex.guitar.photoeditor.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Runs a picture through a filter.
 */
public class GPUImage {
    /**
     * Starts as the plain filter, whose result is an unchanged copy.
     */
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public interface ResponseListener<T> {
        void response(T item);
    }

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Needs setImage first: apply reads the image's size, so a null image fails.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }

    /**
     * Answers once per filter, in the list's order, with the bitmap through that filter.
     */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                   ResponseListener<Bitmap> listener) {
        // Synchronous and in list order. An empty list never calls the listener.
        for (GPUImageFilter filter : filters) {
            listener.response(filter.apply(bitmap));
        }
    }
}
