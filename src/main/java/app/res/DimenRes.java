/*
 * Names int values for dimensions as mutable public static fields of a class that cannot be
 * instantiated. Being non-final, they are read at runtime and cannot act as constant expressions.
 * The values follow the text order of the names, not the numbers inside them.
 */
package app.res;

public final class DimenRes {

    /**
     * dp80 is 2131165368, the highest of the dpN values, since dp8 and dp80 sort last among them.
     */
    public static int dp80 = 2131165368;
    public static int dp200 = 2131165354;
    public static int dp3 = 2131165357;
    public static int dp6 = 2131165364;
    public static int dp8 = 2131165367;
    public static int dp18 = 2131165350;
    public static int dp30 = 2131165358;

    public static int text_size_title_h10 = 2131165691;
    public static int text_size_title_h5 = 2131165698;

    public static int text_size_38 = 2131165682;

    public static int dp70 = 2131165366;
    public static int text_size_body_h7 = 2131165687;
    public static int waver_width_min = 2131165714;
    public static int dp12 = 2131165345;
    public static int top_bar_height = 2131165708;
    /**
     * dp1, dp10, dp100 and dp12 take 2131165342 to 2131165345, so dp100 falls between dp10 and
     * dp12.
     */
    public static int dp1 = 2131165342;

    public static int text_size_body_h11 = 2131165683;
    public static int waver_width = 2131165713;
    public static int text_size_body_h8 = 2131165688;

    public static int text_size_title_h19 = 2131165692;
    /**
     * The Wheel fields hold the lowest values, 2131165184 to 2131165187, because their uppercase W
     * sorts ahead of every lowercase name.
     */
    public static int WheelItemHeightSpace = 2131165184;
    public static int dp10 = 2131165343;

    public static int WheelSelectedItemTextSize = 2131165187;

    public static int info_item_height = 2131165382;
    public static int text_size_title_h1 = 2131165690;
    /**
     * text_size_10 at 2131165670 up to text_size_38 at 2131165682 follow the same text order, and
     * the text_size_body_ values continue from 2131165683.
     */
    public static int text_size_10 = 2131165670;
    public static int dp50 = 2131165362;
    /**
     * basic_margin, basic_margin_30 and basic_recycle_view_margin are 2131165271, 2131165272 and
     * 2131165273.
     */
    public static int basic_margin_30 = 2131165272;

    public static int text_size_title_h3 = 2131165695;
    public static int dp100 = 2131165344;

    public static int text_size_title_h36 = 2131165696;
    public static int line_spacing_extra = 2131165386;
    public static int WheelItemWidthSpace = 2131165186;
    public static int dp40 = 2131165360;

    public static int dp14 = 2131165346;
    public static int text_size_14 = 2131165674;

    public static int card_large_radius = 2131165278;

    public static int dp25 = 2131165356;
    public static int dp180 = 2131165351;
    public static int text_size_body_h13 = 2131165685;

    public static int text_size_24 = 2131165679;

    public static int basic_margin = 2131165271;
    public static int text_size_18 = 2131165676;
    public static int card_radius = 2131165279;
    public static int WheelItemTextSize = 2131165185;
    public static int text_size_title_h2 = 2131165693;
    public static int text_size_32 = 2131165681;
    public static int dp16 = 2131165348;
    public static int text_size_26 = 2131165680;

    public static int btn_height = 2131165276;

    public static int text_size_title_h6 = 2131165699;

    public static int text_size_title_h4 = 2131165697;
    public static int dp17 = 2131165349;
    public static int basic_recycle_view_margin = 2131165273;

    public static int dp5 = 2131165361;
    public static int text_size_body_h15 = 2131165686;
    public static int text_size_body_h12 = 2131165684;
    /**
     * text_size_title_h0, h1, h10, h19 and h2 run from 2131165689 to 2131165693, so h10 and h19
     * come before h2.
     */
    public static int text_size_title_h0 = 2131165689;
    public static int dp4 = 2131165359;
    public static int dp22 = 2131165355;
    public static int btn_text_size = 2131165277;
    public static int dp15 = 2131165347;
    public static int dp20 = 2131165353;
    public static int text_size_title_h21 = 2131165694;
    public static int dp2 = 2131165352;
    public static int text_size_20 = 2131165677;
    public static int text_size_21 = 2131165678;
    public static int dp60 = 2131165365;

    public static int text_size_11 = 2131165671;
    public static int dp56 = 2131165363;

    public static int text_size_12 = 2131165672;
    public static int text_size_13 = 2131165673;
    public static int text_size_16 = 2131165675;

    private DimenRes() {}
}
