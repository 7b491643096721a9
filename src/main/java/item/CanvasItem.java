/*
 * A text placed on the image editor canvas, with its colour.
 */
package item;

public class CanvasItem {
    private final String text;
    private final int color;

    public CanvasItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    /** The text editor moves the cursor to the end unless an item asks to keep it; none does. */
    public boolean shouldKeepCursor() {
        return false;
    }
}
