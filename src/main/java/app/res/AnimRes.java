/*
 * Holds named int values for animations as public static fields in a class that cannot be
 * instantiated. The fields are not final, so they are not compile-time constants: each read
 * happens at runtime, any code may overwrite them, and they cannot serve as switch case labels or
 * annotation values.
 */
package app.res;

public final class AnimRes {

    public static int cycle_5 = 2130771993;
    public static int rotate = 2130772031;

    public static int image_dialog_enter = 2130772002;
    public static int image_dialog_exit = 2130772003;
    public static int image_fade_in = 2130772004;
    public static int image_fade_out = 2130772005;
    public static int crop_fade_in = 2130771992;
    public static int fade_in = 2130771998;
    public static int fade_out = 2130771999;
    public static int pin_error = 2130772026;
    public static int toast_in = 2130772048;
    public static int toast_out = 2130772049;
    public static int focusview_show = 2130772000;

    public static int slide_in_from_bottom = 2130772035;
    public static int slide_out_to_bottom = 2130772039;

    public static int slide_in_from_left = 2130772036;
    public static int slide_out_to_left = 2130772040;

    public static int slide_in_from_right = 2130772037;
    public static int slide_out_to_right = 2130772041;

    /**
     * The push_ and slide_ values step by one in the alphabetical order of their names, e.g.
     * push_top_out 2130772030 then rotate 2130772031.
     */
    public static int push_top_in = 2130772029;
    public static int push_top_out = 2130772030;

    public static int push_bottom_in = 2130772027;
    public static int push_bottom_out = 2130772028;

    public static int slide_no = 2130772038;

    private AnimRes() {}
}
