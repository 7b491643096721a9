/*
 * View rotation helper of the card flip.
 */
package app.anim;

import android.view.View;

public class AnimationUtils2 {

    /** Turns the view about its vertical axis to the given angle, with the camera set back far enough that the flip does not distort. */
    public static void setRotationY(View view, float degrees) {
        view.setCameraDistance(8000 * view.getResources().getDisplayMetrics().density);
        view.setRotationY(degrees);
    }
}
