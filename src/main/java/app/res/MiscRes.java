/*
 * Named int values kept as mutable public static fields; the private constructor stops instances.
 * The values rise by one in alphabetical order of the names, from def_avatar_bg 2130903040 to
 * unit_month 2130903046.
 */
package app.res;

public final class MiscRes {

    public static int def_avatar_bg = 2130903040;

    public static int delete_account_reason = 2130903041;
    public static int snapchat_time = 2130903042;
    public static int unit_ft = 2130903043;
    public static int unit_ft_2 = 2130903044;
    public static int unit_in = 2130903045;
    public static int unit_month = 2130903046;

    private MiscRes() {}
}
