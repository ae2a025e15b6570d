/*
 * Adapter that turns an array of drawable ids into a strip of image cells, one per id, each 120
 * pixels wide and as tall as the strip.
 */
package obtavex.guitar.photoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows each sticker drawable id as an image.
 */
public class Emogiesadapter extends BaseAdapter {
    Context context;
    int[] ids;

    public Emogiesadapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id itself, boxed, rather than a view or a bitmap.
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh view on every call, since convertView is not reused.
        ImageView image = new ImageView(context);
        // Uses Gallery.LayoutParams because the strip is a Gallery. The width of 120 is in raw
        // pixels, not dp.
        image.setLayoutParams(new Gallery.LayoutParams(120, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setPadding(8, 8, 8, 8);
        image.setImageResource(ids[position]);
        return image;
    }
}
