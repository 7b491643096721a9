/*
 * Holds view ids as public static ints for lookup by name; the class has no logic.
 */
package app.indicator;

public final class ViewIds {
    /**
     * The fields are not final, so any code can reassign one at runtime and every later reader
     * sees the new value; nothing here checks the values.
     */
    public static int indicator_container = 0x7f09017d;
    public static int title_container = 0x7f09053b;
    public static int right_icon = 0x7f0904a1;
    public static int icon = 0x7f090171;
    public static int title = 0x7f090539;
    public static int text = 0x7f090526;
    public static int scroll_view = 0x7f0904b2;
    public static int icon_group = 0x7f090172;
    public static int right_side = 0x7f0904a2;
    public static int action_text = 0x7f09005c;
    public static int text2 = 0x7f090527;
    public static int time = 0x7f090538;
    public static int info = 0x7f09017f;
    public static int action_image = 0x7f090056;
    public static int action_divider = 0x7f090055;
    public static int line3 = 0x7f0903b0;
    public static int line1 = 0x7f0903af;
    public static int actions = 0x7f09005d;
    public static int action_container = 0x7f090053;
    public static int async = 0x7f09006f;
    public static int blocking = 0x7f090084;
    public static int notification_main_column_container = 0x7f09040e;
    public static int notification_main_column = 0x7f09040d;
    public static int notification_background = 0x7f09040c;
    public static int chronometer = 0x7f0900b6;
    public static int forever = 0x7f090154;
    public static int italic = 0x7f090183;
    public static int normal = 0x7f09040a;
    public static int tag_transition_group = 0x7f09051b;
    public static int tag_unhandled_key_event_manager = 0x7f09051c;
    public static int tag_unhandled_key_listeners = 0x7f09051d;

    /**
     * Private and never called here, so the class only holds its static fields and is not
     * instantiated.
     */
    private ViewIds() {
    }
}
