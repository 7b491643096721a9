/*
 * Holds layout ids as public static ints; being non-final they can be reassigned at runtime, and
 * the private constructor keeps the class from being instantiated.
 */
package app.indicator;

public final class LayoutIds {
    public static int pager_navigator_layout = 0x7f0c0162;
    public static int pager_navigator_layout_no_scroll = 0x7f0c0163;
    public static int notification_action = 0x7f0c0153;
    public static int notification_template_custom_big = 0x7f0c015b;
    public static int notification_action_tombstone = 0x7f0c0154;
    public static int notification_template_icon_group = 0x7f0c015c;
    public static int notification_template_part_chronometer = 0x7f0c0160;
    public static int notification_template_part_time = 0x7f0c0161;

    private LayoutIds() {
    }
}
