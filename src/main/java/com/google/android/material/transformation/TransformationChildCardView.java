/*
 * Gives CircularRevealCardView a public (Context, AttributeSet) constructor, the form the layout
 * inflater calls when it builds this view from XML.
 */
package com.google.android.material.transformation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

/**
 * Adds nothing to its superclass but the constructor that it asks for.
 */
public class TransformationChildCardView
  extends CircularRevealCardView {

    public TransformationChildCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
