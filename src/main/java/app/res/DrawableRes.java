/*
 * Holds image resource IDs as public static int fields on a final class with a private
 * constructor, so it cannot be instantiated. The fields are mutable, are assigned when the class
 * is initialized and are read by name. Values rise with the ASCII order of the names and lie in a
 * range above every layout ID and below every raw ID.
 */
package app.res;

/**
 * Resource ID holder for emoji, launcher icon and other image resources.
 */
public final class DrawableRes {
    private DrawableRes() {}

    public static int emoji_1 = 2131558400;
    /**
     * Sorting is by character, not by number, so emoji_10 (2131558401) directly follows emoji_1,
     * and emoji_2 only comes at 2131558411. An emoji's number therefore cannot be turned into its
     * ID by arithmetic.
     */
    public static int emoji_10 = 2131558401;
    public static int emoji_11 = 2131558402;
    public static int emoji_12 = 2131558403;
    public static int emoji_13 = 2131558404;
    public static int emoji_14 = 2131558405;
    public static int emoji_15 = 2131558406;
    public static int emoji_16 = 2131558407;
    public static int emoji_17 = 2131558408;
    public static int emoji_18 = 2131558409;
    public static int emoji_19 = 2131558410;
    public static int emoji_2 = 2131558411;
    public static int emoji_20 = 2131558412;
    public static int emoji_3 = 2131558413;
    public static int emoji_4 = 2131558414;
    public static int emoji_5 = 2131558415;
    public static int emoji_6 = 2131558416;
    public static int emoji_7 = 2131558417;
    public static int emoji_8 = 2131558418;
    public static int emoji_9 = 2131558419;
    public static int ic_launcher = 2131558420;
    public static int ic_launcher_foreground = 2131558421;
    public static int ic_launcher_round = 2131558422;
    /**
     * The values step by two here, from 2131558422 for ic_launcher_round to 2131558424.
     */
    public static int image_ic_adjust = 2131558424;
    public static int image_ic_delete = 2131558425;
    public static int img_new_emoji1 = 2131558426;
    public static int img_new_emoji10 = 2131558427;
    public static int img_new_emoji2 = 2131558428;
    public static int img_new_emoji3 = 2131558429;
    public static int img_new_emoji4 = 2131558430;
    public static int img_new_emoji5 = 2131558431;
    public static int img_new_emoji6 = 2131558432;
    public static int img_new_emoji7 = 2131558433;
    public static int img_new_emoji8 = 2131558434;
    public static int img_new_emoji9 = 2131558435;
    public static int launch_splash_logo = 2131558436;
    public static int placeholder = 2131558437;
    public static int select_icon = 2131558438;
}
