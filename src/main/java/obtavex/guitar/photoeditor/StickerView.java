/*
 * Frame layout that wraps one image view. It gets a touch listener for dragging and pinching, and
 * a dashed white outline as soon as a finger lands on it.
 */
package obtavex.guitar.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import obtavex.guitar.photoeditor.MyTouch.MultiTouchListener;

/**
 * Holds one sticker or text over the photo. The newest one's image is StickerView.image. It is
 * moved, scaled and turned by touch and framed from the moment it is touched until disableAll.
 */
public class StickerView extends FrameLayout {
    /**
     * Static, so every new StickerView overwrites it for all instances, and readers get the image
     * of the last one built.
     */
    public static ImageView image;

    public StickerView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPadding(6, 6, 6, 6);
        setOnTouchListener(new MultiTouchListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the children or the touch listener see the event, so the outline appears
        // whichever of them handles the touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            GradientDrawable frame = new GradientDrawable();
            // Draws a 4-pixel white stroke in dashes of 12 on and 6 off. The 6-pixel padding set
            // in the constructor keeps the image inside it.
            frame.setStroke(4, Color.WHITE, 12, 6);
            setBackground(frame);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Clears the outline of this view only.
     */
    public void disableAll() {
        setBackground(null);
    }
}
