/*
 * Drawable ids of the emoji stickers offered by the image editors.
 */
package emoji;

import app.res.DrawableRes;

/**
 * Holds twenty drawable ids in numbered order, emoji_1 to emoji_20; an index into EMOJIS picks the
 * matching sticker.
 */
public final class EmojiResources {
    public static final int[] EMOJIS = {
            DrawableRes.emoji_1, DrawableRes.emoji_2, DrawableRes.emoji_3, DrawableRes.emoji_4,
            DrawableRes.emoji_5, DrawableRes.emoji_6, DrawableRes.emoji_7, DrawableRes.emoji_8,
            DrawableRes.emoji_9, DrawableRes.emoji_10, DrawableRes.emoji_11, DrawableRes.emoji_12,
            DrawableRes.emoji_13, DrawableRes.emoji_14, DrawableRes.emoji_15, DrawableRes.emoji_16,
            DrawableRes.emoji_17, DrawableRes.emoji_18, DrawableRes.emoji_19, DrawableRes.emoji_20};

    /**
     * The private constructor leaves only static access to the table.
     */
    private EmojiResources() {
    }
}
