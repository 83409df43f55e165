package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class c_2
  extends AnimatorListenerAdapter {

    /* Constructor */

    public c_2(FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget revealView) {
        this.a= revealView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Runs once the animation ends, setting the radius to the largest float and passing the info back
        // through the setter.
        CircularRevealWidget.RevealInfo revealInfo= a.getRevealInfo();
        revealInfo.radius= Float.MAX_VALUE;
        a.setRevealInfo(revealInfo);
    }

    /* Properties */

    public final CircularRevealWidget a;

}
