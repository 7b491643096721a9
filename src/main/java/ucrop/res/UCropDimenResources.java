/*
 * Holds Android dimension resource IDs for crop frame, grid and padding sizes; the class cannot be
 * instantiated.
 */
package ucrop.res;

public final class UCropDimenResources {
    public static int ucrop_default_crop_frame_stoke_width              = 0x7f07020d;
    public static int ucrop_default_crop_grid_stoke_width               = 0x7f07020e;
    public static int ucrop_default_crop_rect_corner_touch_area_line_length = 0x7f07020f;
    public static int ucrop_padding_crop_frame          = 0x7f070210;
    private UCropDimenResources() { }
}
