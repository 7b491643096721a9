/*
 * Slides a view in from the chosen edge.
 */
package anim;

import android.view.View;

public class EnterAnimation extends BaseAnimation {
    public EnterAnimation(View view) {
        super(view);
    }

    @Override
    protected boolean entering() {
        return true;
    }
}
