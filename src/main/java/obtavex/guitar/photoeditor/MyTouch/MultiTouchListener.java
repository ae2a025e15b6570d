/*
 * Touch listener that moves, scales and rotates its view by writing the view's translation, scale
 * and rotation properties. Each gesture stores a baseline in the start fields. Every move then
 * sets the properties to that baseline plus the change since, so errors do not build up. On
 * release, moved decides whether the touch counts as a click.
 */
package obtavex.guitar.photoeditor.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers scale and turn it. A touch that did not move is a click.
 * Finger positions are taken in the parent's coordinates, which the view's own moves don't change.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float startX, startY, startTranslationX, startTranslationY;
    private float startSpan, startAngle, startScale, startRotation;
    private boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline. A third finger leaves it alone,
                // and span and angle use only the first two pointers.
                if (event.getPointerCount() == 2) {
                    float[] p = parentPoints(view, event);
                    startSpan = span(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float[] p = parentPoints(view, event);
                if (event.getPointerCount() >= 2) {
                    // Guards against dividing by zero when both fingers start on the same point.
                    // Example: a baseline span of 50 at scale 1 and a current span of 100 give
                    // scale 2.
                    if (startSpan > 0) {
                        view.setScaleX(startScale * span(p) / startSpan);
                        view.setScaleY(startScale * span(p) / startSpan);
                    }
                    // Angles are in degrees from atan2. Fingers at (0,0) and (30,40) give about
                    // 53.1; turning them to (0,0) and (40,30) gives about 36.9, so the rotation
                    // drops by about 16.3.
                    view.setRotation(startRotation + angle(p) - startAngle);
                    moved = true;
                } else if (p[0] != startX || p[1] != startY) {
                    view.setTranslationX(startTranslationX + p[0] - startX);
                    view.setTranslationY(startTranslationY + p[1] - startY);
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                startDrag(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    view.performClick();
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Resets the drag baseline to the given pointer and the current translation. Dragging then
     * continues without a jump after a pinch or a lifted finger.
     */
    private void startDrag(View view, MotionEvent event, int pointer) {
        float[] p = parentPoints(view, event);
        startX = p[2 * pointer];
        startY = p[2 * pointer + 1];
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private static float[] parentPoints(View view, MotionEvent event) {
        float[] p = new float[2 * event.getPointerCount()];
        for (int i = 0; i < event.getPointerCount(); i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        // getX and getY are in the view's own untransformed frame. The view matrix applies its
        // scale, rotation and translation, and adding left and top gives parent coordinates.
        // Example: with left 100, translationX 20 and no scale, local x 5 maps to 125.
        view.getMatrix().mapPoints(p);
        for (int i = 0; i < p.length; i += 2) {
            p[i] += view.getLeft();
            p[i + 1] += view.getTop();
        }
        return p;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
