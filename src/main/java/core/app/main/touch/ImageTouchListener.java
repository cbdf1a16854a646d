/*
 * Keeps the last raw touch point, the two-finger starting distance and the starting scale between
 * events. During a pinch, the scale is startScale times the ratio of the current finger distance
 * to the starting one. A one-finger move adds the raw-coordinate change to the view's translation.
 */
package core.app.main.touch;

import android.view.MotionEvent;
import android.view.View;

// Drags the touched view with one finger and zooms it with two
public class ImageTouchListener implements View.OnTouchListener {

    public float lastX, lastY;
    public float startDistance, startScale = 1f;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, and view-relative
                // positions would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startDistance > 0) {
                    // For example, fingers that start 100 px apart at scale 1 and spread to 150 px
                    // give a scale of 1.5.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Zero ends the pinch, so later moves drag the view until another second finger
                // lands.
                startDistance = 0;
                break;
        }
        // Returning true claims the gesture, so this listener keeps getting its move and up
        // events.
        return true;
    }

    public float distance(MotionEvent event) {
        // Only the first two pointers are measured, even if more fingers are down.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
