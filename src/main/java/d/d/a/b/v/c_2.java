package d.d.a.b.v;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class c_2
  extends AnimatorListenerAdapter {

    /* Constructor */

    public c_2(FabTransformationBehavior fabTransformationBehavior, d.d.a.b.n.d_2 revealView) {
        this.a= revealView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Runs once the animation ends, setting c to the largest float and passing the info back
        // through the setter.
        d.d.a.b.n.d_2.e revealInfo= a.getRevealInfo();
        revealInfo.c= Float.MAX_VALUE;
        a.setRevealInfo(revealInfo);
    }

    /* Properties */

    public final d.d.a.b.n.d_2 a;

}
