/*
 * Contract for a touch gesture detector that reports its results to an OnGestureListener.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.photoutil.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
