/*
 * Holds Android view ID resource values; not instantiable.
 */
package ucrop.res;

public final class UCropIdResources {
    public static int image_view_crop   = 0x7f09017a;
    public static int view_overlay      = 0x7f09072e;
    private UCropIdResources() { }
}
