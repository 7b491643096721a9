/*
 * Two named int values in mutable static fields, 2131361798 and 2131361799, consecutive in name
 * order; no instances can be made.
 */
package app.res;

public final class IntegerRes {

    public static int default_blur_radius = 2131361798;
    public static int default_downsample_factor = 2131361799;

    private IntegerRes() {}
}
