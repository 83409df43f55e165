package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Attaches the overlay drawable to the reveal view only for the duration of one animation.
 */
public class b_2
  extends AnimatorListenerAdapter {

    /* Constructors */

    public b_2(
                FabTransformationBehavior fabTransformationBehavior,
                CircularRevealWidget revealView,
                Drawable overlayDrawable) {
        this.a= revealView;
        this.b= overlayDrawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Also runs after a cancel, so the overlay never outlives the animation.
        a.setCircularRevealOverlayDrawable(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {

        a.setCircularRevealOverlayDrawable(b);
    }

    /* Properties */

    public final CircularRevealWidget a;
    public final Drawable b;

}
