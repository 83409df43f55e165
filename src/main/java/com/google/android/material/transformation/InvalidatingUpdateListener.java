/*
 * Redraws one view, fixed at construction, each time the ValueAnimator this listener is added to
 * produces a frame.
 */
package com.google.android.material.transformation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Invalidates the view on every animation frame; this listener applies no animated value itself.
 */
public class InvalidatingUpdateListener
  implements ValueAnimator.AnimatorUpdateListener {

    /* Constructors */

    public InvalidatingUpdateListener(FabTransformationBehavior fabTransformationBehavior, View view) {
        this.view= view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        // invalidate only schedules a redraw, so one call per frame is enough and the drawing
        // itself happens later on the UI thread.
        view.invalidate();
    }

    /* Properties */

    public final View view;

}
