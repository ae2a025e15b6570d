/*
 * A Gallery under another name. Its only constructor takes an AttributeSet, so it is built from
 * layout XML.
 */
package obtavex.guitar.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's horizontal, scrolling strip of items.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
