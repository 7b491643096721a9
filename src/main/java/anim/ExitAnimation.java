/*
 * Slides a view out over the chosen edge.
 */
package anim;

import android.view.View;

public class ExitAnimation extends BaseAnimation {
    public ExitAnimation(View view) {
        super(view);
    }

    @Override
    protected boolean entering() {
        return false;
    }
}
