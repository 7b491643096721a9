/*
 * Told when a BaseAnimation has finished.
 */
package anim;

public interface AnimationEndListener {
    void onAnimationEnd(BaseAnimation animation);
}
