package com.google.android.material.transformation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Invalidates the view on every animation frame; this listener applies no animated value itself.
 */
public class a
  implements ValueAnimator.AnimatorUpdateListener {

    /* Constructors */

    public a(FabTransformationBehavior fabTransformationBehavior, View view) {
        this.a= view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        a.invalidate();
    }

    /* Properties */

    public final View a;

}
