/*
 * Pairs an array of attribute resource IDs with named index constants pointing into it. Each index
 * must equal its attribute's position in ucrop_UCropView, so reordering either side without the
 * other makes a lookup read a different attribute.
 */
package ucrop.res;

public final class UCropViewStyleable {

    /**
     * Index 0 refers to the first element of ucrop_UCropView; each following constant steps by
     * one.
     */
    public static int ucrop_UCropView_ucrop_aspect_ratio_x  = 0;

    public static int ucrop_UCropView_ucrop_aspect_ratio_y  = 1;

    public static int ucrop_UCropView_ucrop_dimmed_color                                     =  2;

    public static int ucrop_UCropView_ucrop_frame_color                                      =  3;

    public static int ucrop_UCropView_ucrop_frame_stroke_size                                =  4;

    public static int ucrop_UCropView_ucrop_grid_color                                       =  5;

    public static int ucrop_UCropView_ucrop_grid_column_count                                =  6;

    public static int ucrop_UCropView_ucrop_grid_row_count                                   =  7;

    public static int ucrop_UCropView_ucrop_grid_stroke_size                                 =  8;

    public static int ucrop_UCropView_ucrop_oval_dimmed_layer                                =  9;

    public static int ucrop_UCropView_ucrop_show_frame                                       = 10;

    public static int ucrop_UCropView_ucrop_show_grid                                        = 11;

    /**
     * The highest index, 12, refers to the thirteenth and last element, so the array must keep
     * exactly thirteen entries.
     */
    public static int ucrop_UCropView_ucrop_show_oval_crop_frame                             = 12;
    /**
     * Order matters: element n is the attribute addressed by the constant whose value is n. The
     * fields are not final, so reassigning one breaks the pairing.
     */
    public static int[] ucrop_UCropView = {
            0x7f040647, 0x7f040648, 0x7f040649, 0x7f04064a,
            0x7f04064b, 0x7f04064c, 0x7f04064d, 0x7f04064e,
            0x7f04064f, 0x7f040650, 0x7f040651, 0x7f040652,
            0x7f040653
    };
    private UCropViewStyleable() { }
}
