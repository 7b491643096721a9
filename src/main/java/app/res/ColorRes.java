/*
 * Names int values for colors as public static fields of a class that cannot be instantiated. The
 * fields are not final, so their values are read at runtime, may be reassigned by any code, and
 * cannot be used where Java needs a constant expression such as a switch case. The source is
 * neither grouped nor sorted, but within each family of names the values follow alphabetical
 * order.
 */
package app.res;

public final class ColorRes {

    /**
     * red, red_menu, red_normal and red_pressed take 2131100331 to 2131100334 in alphabetical
     * order, so red_menu sits between red and red_normal even though it is declared first.
     */
    public static int red_menu = 2131100332;
    public static int red = 2131100331;
    public static int font_color_cd = 2131099861;

    /**
     * The four text_gradient values rise as end_color, end_color_2, start_color, start_color_2,
     * that is 2131100365 through 2131100368, not in declaration order.
     */
    public static int text_gradient_end_color_2 = 2131100366;
    public static int black = 2131099690;
    public static int text_gradient_start_color_2 = 2131100368;
    public static int text_gradient_end_color = 2131100365;

    public static int green_4DC0A4 = 2131099866;
    public static int colorPrimary = 2131099711;
    public static int guide_bg = 2131099868;

    public static int text_gradient_start_color = 2131100367;

    /**
     * bg_color_1, bg_color_2, bg_color_3 and bg_color_msg take 2131099686 to 2131099689;
     * bg_color_2 is declared before bg_color_1.
     */
    public static int bg_color_2 = 2131099687;
    public static int guide_background_color = 2131099867;
    public static int divider_line_color_dark = 2131099853;
    public static int colorAccent = 2131099710;
    public static int color_ffb6 = 2131099778;
    /**
     * Among the color_ fields the values step by one in name order, e.g. color_a7 2131099732,
     * color_a7b 2131099733, color_ac9 2131099734, so a longer name sorts right after its prefix.
     */
    public static int color_a7b = 2131099733;
    public static int color_f9f4_alpha2 = 2131099773;
    public static int color_ff7 = 2131099777;
    public static int color_e88 = 2131099762;
    public static int color_blur = 2131099750;
    public static int color_f75 = 2131099771;
    public static int color_white_alpha_90 = 2131099794;
    public static int color_b5 = 2131099739;
    public static int color_fd6 = 2131099775;
    public static int color_ffc8 = 2131099780;
    public static int color_red_2 = 2131099787;
    public static int color_c5 = 2131099751;
    public static int color_ec = 2131099763;
    public static int color_fef = 2131099776;
    public static int color_d3 = 2131099754;
    public static int color_9f = 2131099729;
    public static int color_dd = 2131099759;
    public static int color_grey_ababab = 2131099781;
    public static int bg_color_1 = 2131099686;
    public static int color_dcb = 2131099758;
    public static int color_grey_eaeaea = 2131099782;
    public static int color_a7 = 2131099732;
    public static int color_a0 = 2131099730;
    public static int color_cbc = 2131099752;
    public static int color_d79 = 2131099756;
    public static int color_alpha_50_black = 2131099735;
    public static int color_ac9 = 2131099734;
    public static int color_db = 2131099757;
    public static int color_a3 = 2131099731;
    public static int color_white_alpha_30 = 2131099790;
    /**
     * color_hint 2131099783 comes before color_hit 2131099784 because hin sorts before hit.
     */
    public static int color_hit = 2131099784;
    public static int color_white_alpha_60 = 2131099792;
    public static int color_bd = 2131099746;
    public static int color_f5 = 2131099768;
    public static int color_yellow_796413 = 2131099795;
    public static int color_d1d0 = 2131099753;
    public static int color_b1 = 2131099738;
    public static int color_hint = 2131099783;
    public static int tip_bg_color = 2131100369;
    public static int bg_color_3 = 2131099688;
    /**
     * SignSeekBar has the lowest value in the class, 2131099648, ahead of every lowercase name, as
     * uppercase letters sort before lowercase ones.
     */
    public static int SignSeekBar = 2131099648;
    public static int color_462 = 2131099718;
    public static int transparent = 2131100372;
    public static int colorPrimaryDark = 2131099712;
    public static int color_f6 = 2131099769;
    public static int color_black_alpha_70 = 2131099749;
    public static int default_overlay_color = 2131099807;
    public static int shadow_color_snapchat = 2131100354;
    public static int shadow_bg_color = 2131100347;
    public static int color_white_alpha = 2131099789;
    public static int color_f8 = 2131099772;
    public static int font_color_666 = 2131099857;
    public static int color_white_alpha_50 = 2131099791;
    public static int color_32d = 2131099714;
    public static int color_74 = 2131099726;
    public static int color_f4_2 = 2131099767;
    public static int color_alpha_white = 2131099736;
    public static int color_b0 = 2131099737;
    public static int color_b9 = 2131099743;
    public static int color_im_tips = 2131099785;
    public static int color_f6c = 2131099770;
    public static int btn_text_color_common_selector = 2131099701;
    public static int color_b8a5 = 2131099742;
    public static int color_digit_font = 2131099761;
    public static int color_7d = 2131099727;
    public static int color_b7 = 2131099740;
    public static int gray7 = 2131099865;

    public static int color_f2 = 2131099765;
    public static int color_58c = 2131099721;
    public static int color_b8a = 2131099741;
    public static int color_fbf = 2131099774;
    public static int color_5ad = 2131099724;
    /**
     * rsbColorSeekBarDefault, rsbColorThumbBorder, rsbColorThumbDefault and rsbColorThumbPressed
     * take 2131100339 to 2131100342 in that order.
     */
    public static int rsbColorThumbPressed = 2131100342;
    public static int color_82 = 2131099728;
    public static int color_41_dark = 2131099716;

    public static int color_primary = 2131099786;

    public static int red_pressed = 2131100334;

    public static int color_de = 2131099760;

    /**
     * page_background, page_background_dark and page_background_gray are 2131099959, 2131099960
     * and 2131099961, though they are declared far apart.
     */
    public static int page_background = 2131099959;

    public static int rsbColorSeekBarDefault = 2131100339;

    public static int font_color_b7 = 2131099859;

    public static int color_black_alpha_30 = 2131099748;

    public static int red_normal = 2131100333;

    public static int rsbColorThumbBorder = 2131100340;

    public static int shadow_color_null = 2131100351;

    /**
     * divider_line_color and its _2, _3 and _dark forms run from 2131099850 to 2131099853.
     */
    public static int divider_line_color = 2131099850;

    public static int btn_text_color_common_selector_gray = 2131099702;

    public static int color_5a3_alpha = 2131099723;

    /**
     * The shadow_ fields fill 2131100347 to 2131100355: shadow_bg_color and shadow_bg_color_2
     * first, then shadow_color, then its suffixed forms in suffix order.
     */
    public static int shadow_color = 2131100349;

    /**
     * font_color_ values run from 2131099856 for font_color_02c to 2131099862 for font_color_cec,
     * with digits sorting before letters.
     */
    public static int font_color_02c = 2131099856;

    public static int shadow_color_green = 2131100350;

    public static int divider_line_color_3 = 2131099852;

    public static int font_color_ba = 2131099860;

    public static int divider_line_color_2 = 2131099851;

    public static int color_72 = 2131099725;

    public static int page_background_dark = 2131099960;

    public static int color_5a3 = 2131099722;

    public static int shadow_bg_color_2 = 2131100348;

    public static int color_41 = 2131099715;

    public static int font_color_9d = 2131099858;

    public static int shadow_color_purple = 2131100352;

    public static int shadow_color_red = 2131100353;

    public static int shadow_color_snapchat_dark = 2131100355;

    public static int color_ffc = 2131099779;

    public static int base_color_red = 2131099682;

    public static int color_ba7 = 2131099745;

    public static int color_444_alpha2 = 2131099717;

    public static int bg_color_msg_snapchat = 2131099689;

    public static int color_f4 = 2131099766;

    public static int color_512 = 2131099719;

    public static int rsbColorThumbDefault = 2131100341;

    public static int color_260 = 2131099713;

    public static int color_575 = 2131099720;

    public static int color_ba5 = 2131099744;

    public static int color_bg_oval_white = 2131099747;

    public static int color_d4 = 2131099755;

    public static int color_ef8_alp20 = 2131099764;

    public static int color_red_3 = 2131099788;

    public static int color_white_alpha_70 = 2131099793;

    public static int font_color_cec = 2131099862;

    public static int page_background_gray = 2131099961;

    /**
     * white has the highest value in the class, 2131100377, as its name sorts last.
     */
    public static int white = 2131100377;

    /**
     * The private constructor stops instances; all access goes through the static fields.
     */
    private ColorRes() {}
}
