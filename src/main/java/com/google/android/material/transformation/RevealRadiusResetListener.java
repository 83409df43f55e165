/*
 * Listens to an Animator and, when it ends, reads the reveal view's RevealInfo, sets its radius to
 * INVALID_RADIUS and writes the info back; start and repeat callbacks keep the adapter's empty
 * defaults.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealRadiusResetListener
  extends AnimatorListenerAdapter {

    /* Constructor */

    public RevealRadiusResetListener(FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget revealView) {
        this.revealView= revealView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Runs once the animation ends, setting the radius to INVALID_RADIUS (the largest float) and
        // passing the info back through the setter.
        CircularRevealWidget.RevealInfo revealInfo= revealView.getRevealInfo();
        // Only the radius changes; the other fields of the fetched info are written back as they
        // were.
        revealInfo.radius= CircularRevealWidget.RevealInfo.INVALID_RADIUS;
        revealView.setRevealInfo(revealInfo);
    }

    /* Properties */

    public final CircularRevealWidget revealView;

}
