/*
 * Gives CircularRevealFrameLayout a public (Context, AttributeSet) constructor, the form the
 * layout inflater calls when it creates this view from a layout file.
 */
package com.google.android.material.transformation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

/**
 * Declares only the constructor that its superclass asks for; all behaviour comes from the
 * superclass.
 */
public class TransformationChildFrameLayout
  extends CircularRevealFrameLayout {

    public TransformationChildFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
