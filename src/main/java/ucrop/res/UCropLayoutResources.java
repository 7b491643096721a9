/*
 * Holds an Android layout resource ID; not instantiable.
 */
package ucrop.res;

public final class UCropLayoutResources {
    public static int ucrop_view         = 0x7f0c018e;
    private UCropLayoutResources() { }
}
