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
}
