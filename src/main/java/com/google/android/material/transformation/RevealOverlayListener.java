/*
 * Serves as an Animator listener that sets the given drawable as the reveal view's circular-reveal
 * overlay when the animation starts and clears it to null when it ends. Both references are fixed
 * at construction, so one instance serves one view and one drawable.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Attaches the overlay drawable to the reveal view only for the duration of one animation.
 */
public class RevealOverlayListener
  extends AnimatorListenerAdapter {

    /* Constructors */

    public RevealOverlayListener(
                FabTransformationBehavior fabTransformationBehavior,
                CircularRevealWidget revealView,
                Drawable overlayDrawable) {
        this.revealView= revealView;
        this.overlayDrawable= overlayDrawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Also runs after a cancel, so the overlay never outlives the animation.
        revealView.setCircularRevealOverlayDrawable(null);
    }

    @Override
    public void onAnimationStart(Animator animation) {

        // The overlay is set here rather than at construction, so it is drawn only while the
        // animation runs; a listener added to an animator that has already started never receives
        // this call.
        revealView.setCircularRevealOverlayDrawable(overlayDrawable);
    }

    /* Properties */

    public final CircularRevealWidget revealView;
    public final Drawable overlayDrawable;

}
