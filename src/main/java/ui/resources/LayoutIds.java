/*
 * Holds one named integer layout id; the class is never instantiated.
 */
package ui.resources;

public final class LayoutIds {
    public static int brvah_quick_view_load_more = 2131492994;
    private LayoutIds() {
    }
}
