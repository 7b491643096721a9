/*
 * Holds named integer ids for the load-more views, the loading views, a prompt text view and four
 * adapter support tags as public static fields. The private constructor means the class is never
 * instantiated, so the ids are read only statically.
 */
package ui.resources;

public final class ViewIds {
    public static int BaseQuickAdapter_databinding_support = 2131296260;
    public static int BaseQuickAdapter_dragging_support = 2131296261;
    public static int BaseQuickAdapter_swiping_support = 2131296262;
    public static int BaseQuickAdapter_viewholder_support = 2131296263;
    public static int load_more_load_end_view = 2131297204;
    public static int load_more_load_fail_view = 2131297205;
    public static int load_more_loading_view = 2131297206;
    public static int loading_progress = 2131297208;
    public static int loading_text = 2131297209;
    public static int tv_prompt = 2131297885;
    private ViewIds() {
    }
}
