/*
 * Holds Android color resource IDs as public static ints in a class that cannot be instantiated.
 */
package ucrop.res;

public final class UCropColorResources {
    public static int ucrop_bg                                = 0x7f0602d5;
    public static int ucrop_color_default_crop_frame          = 0x7f0602d6;
    public static int ucrop_color_default_crop_frame_corner   = 0x7f0602d7;
    public static int ucrop_color_default_crop_grid           = 0x7f0602d8;
    private UCropColorResources() { }
}
