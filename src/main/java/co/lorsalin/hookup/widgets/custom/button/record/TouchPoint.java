/*
 * A touch position in view coordinates, with a test against a circle and a reset to the origin.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

public class TouchPoint {

    private float x;
    private float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean isWithin(float centerX, float centerY, float radius) {
        float dx = x - centerX;
        float dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }

    public void clear() {
        x = 0f;
        y = 0f;
    }
}
