package com.google.android.material.transformation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Adds nothing to its superclass but the constructor that it asks for.
 */
public class d_2
  extends CircularRevealCardView {

    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
