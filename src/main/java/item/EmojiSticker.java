/*
 * An emoji sticker for the image editor canvas, by drawable id.
 */
package item;

public class EmojiSticker {
    private final int resId;

    public EmojiSticker(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
