/*
 * Contract for touch gesture detectors: takes MotionEvents, reports scaling, notifies a listener.
 */
package imagecrop.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
