/*
 * Adapter over an array of font asset paths. Each cell is a black, centred "Abc 123" sample drawn
 * in the font at that position.
 */
package obtavex.guitar.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The font grid of the text dialog: each cell is a sample drawn in that asset font.
 */
public class FontAdapter extends BaseAdapter {
    Context context;
    String[] fonts;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the asset path string of the font.
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = new TextView(context);
        sample.setText("Abc 123");
        sample.setGravity(Gravity.CENTER);
        sample.setPadding(4, 16, 4, 16);
        sample.setTextColor(Color.BLACK);
        // Loads the font from the app's assets on every call, so the array must hold paths
        // relative to the assets folder. Nothing is cached between cells.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return sample;
    }
}
