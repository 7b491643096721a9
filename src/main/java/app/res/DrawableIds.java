/*
 * Holds a flat table of named int values, one public static field per name, with no methods and no
 * logic beyond setting each field. The fields are mutable statics rather than constants, so each
 * reader fetches the value the field holds at the moment its code runs; every field starts with
 * the number written here when the class is first initialised. Values rise strictly in declaration
 * order from 2131230805 to 2131231914. That span covers 1110 numbers, of which 1010 are taken by
 * the fields and 100 fall in gaps, so no two fields share a value.
 */
package app.res;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from outside. All use goes through the static fields by class name, and the class
 * holds no per-instance state at all.
 */
public final class DrawableIds {

    /**
     * The explicit private constructor replaces the implicit public one that Java would otherwise
     * add. Without it, callers could create instances that carry nothing, because every field is
     * static.
     */
    private DrawableIds() {}

    /**
     * Because no field is final, javac does not copy these values into calling code, and none of
     * them counts as a constant expression. As a result, they cannot be used as switch case labels
     * or annotation arguments, and any class that assigns to a public field changes what every
     * later reader sees. The three active_user fields take the three consecutive values 2131230805
     * to 2131230807.
     */
    public static int active_user_1 = 2131230805;
    public static int active_user_2 = 2131230806;
    public static int active_user_3 = 2131230807;
    public static int add = 2131230808;
    public static int add_w = 2131230809;
    public static int arrow_back = 2131230810;
    public static int arrow_back_2 = 2131230811;
    public static int arrow_back_2_w = 2131230812;
    public static int arrow_back_white = 2131230813;
    /**
     * A name and the same name with _dark appended often hold adjacent values, with the plain name
     * first: arrow_black_down is 2131230814 and arrow_black_down_dark is 2131230815. That
     * adjacency comes only from where the names fall in the list. Nothing here guarantees that the
     * _dark value is one more than its partner, so deriving one from the other by adding 1 has no
     * support in this code.
     */
    public static int arrow_black_down = 2131230814;
    public static int arrow_black_down_dark = 2131230815;
    public static int arrow_black_up = 2131230816;
    public static int arrow_black_up_dark = 2131230817;
    public static int arrow_circle = 2131230818;
    public static int arrow_down_b = 2131230819;
    public static int arrow_down_b_2 = 2131230820;
    public static int arrow_down_b_2_dark = 2131230821;
    public static int arrow_down_g = 2131230822;
    public static int arrow_down_w = 2131230823;
    public static int arrow_pink = 2131230824;
    public static int arrow_right = 2131230825;
    public static int arrow_right_b = 2131230826;
    public static int arrow_right_gray = 2131230827;
    public static int arrow_right_gray_dark = 2131230828;
    public static int arrow_right_green = 2131230829;
    public static int arrow_right_white = 2131230830;
    public static int arrow_up_b = 2131230831;
    public static int arrow_up_b_dark = 2131230832;
    public static int avatar_def = 2131230833;
    public static int avatar_def_large = 2131230834;
    /**
     * The first gap in the numbering is here: avatar_def_large is 2131230834 and banned_logo is
     * 2131230837, so 2131230835 and 2131230836 belong to no field in this table. Gaps like this
     * one add up to the 100 unused numbers inside the range.
     */
    public static int banned_logo = 2131230837;
    public static int banned_logo_dark = 2131230838;
    public static int bg_alpha_bottom = 2131230839;
    public static int bg_banned = 2131230840;
    public static int bg_boost_count = 2131230841;
    public static int bg_boost_count_dark = 2131230842;
    public static int bg_boost_ing = 2131230843;
    public static int bg_boost_ing_dark = 2131230844;
    public static int bg_btn_alpha = 2131230845;
    public static int bg_btn_alpha_2 = 2131230846;
    public static int bg_btn_alpha_with_white_frame = 2131230847;
    public static int bg_btn_record_voice = 2131230848;
    public static int bg_btn_verify = 2131230849;
    public static int bg_btn_white_shadow = 2131230850;
    public static int bg_btn_white_shadow_2 = 2131230851;
    public static int bg_btn_white_shadow_r2 = 2131230852;
    public static int bg_btn_white_shadow_r2_dark = 2131230853;
    public static int bg_card_liked = 2131230854;
    public static int bg_card_passed = 2131230855;
    public static int bg_card_passed_c = 2131230856;
    public static int bg_card_passed_cover = 2131230857;
    public static int bg_card_super_flipped_cover = 2131230858;
    public static int bg_cards_empty_small = 2131230859;
    public static int bg_chat_msg_time = 2131230860;
    public static int bg_chat_msg_time_dark = 2131230861;
    public static int bg_chat_receive = 2131230862;
    public static int bg_chat_receive_dark = 2131230863;
    public static int bg_chat_receive_snapchat = 2131230864;
    public static int bg_chat_receive_snapchat_opened = 2131230865;
    public static int bg_chat_recent_super_flip = 2131230866;
    public static int bg_chat_reveive_sf = 2131230867;
    public static int bg_chat_reveive_sf_dark = 2131230868;
    public static int bg_chat_send = 2131230869;
    public static int bg_chat_send_dark = 2131230870;
    public static int bg_chat_send_sf = 2131230871;
    public static int bg_chat_send_sf_dark = 2131230872;
    public static int bg_chat_send_snapchat = 2131230873;
    public static int bg_chat_super_flip_tip = 2131230874;
    public static int bg_chat_top_tip = 2131230875;
    public static int bg_chat_top_tip_dark = 2131230876;
    public static int bg_circle_btn = 2131230877;
    public static int bg_circle_btn_alpha = 2131230878;
    public static int bg_circle_btn_dark = 2131230879;
    public static int bg_circle_notification = 2131230880;
    public static int bg_circle_notification_dark = 2131230881;
    public static int bg_circle_red_btn = 2131230882;
    public static int bg_circle_red_btn_dark = 2131230883;
    public static int bg_circle_white_30 = 2131230884;
    public static int bg_circle_white_alpha = 2131230885;
    public static int bg_common_a1 = 2131230886;
    public static int bg_common_a2 = 2131230887;
    public static int bg_common_black = 2131230888;
    public static int bg_common_black_alpha = 2131230889;
    public static int bg_common_black_alpha_5 = 2131230890;
    public static int bg_common_black_border = 2131230891;
    public static int bg_common_black_border_dark = 2131230892;
    public static int bg_common_black_dark = 2131230893;
    /**
     * A _dark name does not always have a plain partner. No field is named bg_common_black_frame,
     * so bg_common_black_frame_dark stands alone, and code that swaps every name for its _dark
     * form, or back, cannot do so for every field here.
     */
    public static int bg_common_black_frame_dark = 2131230894;
    public static int bg_common_blue_top_rc40 = 2131230895;
    public static int bg_common_btn_disable = 2131230896;
    public static int bg_common_btn_disable_gray = 2131230897;
    public static int bg_common_btn_enable = 2131230898;
    public static int bg_common_btn_enable_yellow = 2131230899;
    public static int bg_common_btn_gray = 2131230900;
    public static int bg_common_btn_selector = 2131230901;
    public static int bg_common_btn_selector_gray = 2131230902;
    public static int bg_common_c30 = 2131230903;
    public static int bg_common_c30_dark = 2131230904;
    public static int bg_common_chat_input = 2131230905;
    public static int bg_common_chat_input_dark = 2131230906;
    public static int bg_common_chat_input_dark_2 = 2131230907;
    public static int bg_common_chat_input_voice = 2131230908;
    public static int bg_common_chat_unmatch_support = 2131230909;
    public static int bg_common_chat_unmatch_support_dark = 2131230910;
    public static int bg_common_chat_unmatch_tip = 2131230911;
    public static int bg_common_chat_unmatch_tip_dark = 2131230912;
    public static int bg_common_cross_bar = 2131230913;
    public static int bg_common_cross_bar_dark = 2131230914;
    public static int bg_common_dark = 2131230915;
    public static int bg_common_enter_frame_rc = 2131230916;
    public static int bg_common_f6 = 2131230917;
    public static int bg_common_f6_dark = 2131230918;
    public static int bg_common_frame_btn_gradient = 2131230919;
    public static int bg_common_frame_btn_gradient_r8 = 2131230920;
    public static int bg_common_frame_btn_gray = 2131230921;
    public static int bg_common_frame_btn_gray_dark = 2131230922;
    public static int bg_common_frame_btn_pink = 2131230923;
    public static int bg_common_frame_btn_pink_dark = 2131230924;
    public static int bg_common_frame_btn_yellow = 2131230925;
    public static int bg_common_frame_c15 = 2131230926;
    public static int bg_common_frame_c15_dark = 2131230927;
    /**
     * bg_common_frame_c30_dark is another _dark name with no plain bg_common_frame_c30 beside it.
     * By contrast, bg_common_frame_c15 at 2131230926 is paired with bg_common_frame_c15_dark at
     * 2131230927.
     */
    public static int bg_common_frame_c30_dark = 2131230928;
    public static int bg_common_frame_gradient = 2131230929;
    public static int bg_common_frame_gradient_dark = 2131230930;
    public static int bg_common_frame_gray = 2131230931;
    public static int bg_common_frame_gray_c15 = 2131230932;
    public static int bg_common_frame_gray_c15_dark = 2131230933;
    public static int bg_common_frame_gray_c20 = 2131230934;
    public static int bg_common_frame_gray_c20_dark = 2131230935;
    public static int bg_common_frame_pay_detail = 2131230936;
    public static int bg_common_frame_pay_detail_dark = 2131230937;
    public static int bg_common_frame_pay_item_normal = 2131230938;
    public static int bg_common_frame_pay_item_normal_2 = 2131230939;
    public static int bg_common_frame_pay_item_normal_dark = 2131230940;
    public static int bg_common_frame_pay_item_select = 2131230941;
    public static int bg_common_frame_pay_item_select_2 = 2131230942;
    public static int bg_common_frame_pay_item_select_dark = 2131230943;
    public static int bg_common_frame_pay_item_select_red = 2131230944;
    public static int bg_common_frame_pay_item_select_red_dark = 2131230945;
    public static int bg_common_frame_red_c15 = 2131230946;
    public static int bg_common_frame_white_rc40_dark = 2131230947;
    public static int bg_common_gray = 2131230948;
    /**
     * Where one name is a prefix of another, the shorter name comes first and the numbers follow
     * that order. bg_common_gray is 2131230948 and bg_common_gray2 is 2131230949. The same holds
     * for bg_common_purple_gradient_rc_tl_tr (2131230962) and its tl_tr2 form (2131230963).
     */
    public static int bg_common_gray2 = 2131230949;
    public static int bg_common_green = 2131230950;
    public static int bg_common_green_2 = 2131230951;
    public static int bg_common_green_2_dark = 2131230952;
    public static int bg_common_green_r30 = 2131230953;
    public static int bg_common_green_rc = 2131230954;
    public static int bg_common_item_1_r30 = 2131230955;
    public static int bg_common_item_1_r30_dark = 2131230956;
    public static int bg_common_item_2_r30 = 2131230957;
    public static int bg_common_item_2_r30_dark = 2131230958;
    public static int bg_common_pay_gradient_rc = 2131230959;
    public static int bg_common_pay_gradient_rc_dark = 2131230960;
    public static int bg_common_pink_rc = 2131230961;
    public static int bg_common_purple_gradient_rc_tl_tr = 2131230962;
    public static int bg_common_purple_gradient_rc_tl_tr2 = 2131230963;
    public static int bg_common_red = 2131230964;
    public static int bg_common_red_2 = 2131230965;
    public static int bg_common_red_2_dark = 2131230966;
    public static int bg_common_red_3 = 2131230967;
    public static int bg_common_red_3_dark = 2131230968;
    public static int bg_common_red_alpha = 2131230969;
    public static int bg_common_red_alpha_dark = 2131230970;
    public static int bg_common_red_r30 = 2131230971;
    public static int bg_common_white = 2131230972;
    public static int bg_common_white_alpha_5 = 2131230973;
    public static int bg_common_white_c20 = 2131230974;
    public static int bg_common_white_c20_dark = 2131230975;
    /**
     * Here _dark is not the last part of the name. bg_common_white_c20_dark_alpha at 2131230976
     * and bg_common_white_c20_dark_alpha_50 at 2131230977 follow bg_common_white_c20_dark at
     * 2131230975, so a test that only looks for a trailing _dark treats the two alpha names as
     * plain names.
     */
    public static int bg_common_white_c20_dark_alpha = 2131230976;
    public static int bg_common_white_c20_dark_alpha_50 = 2131230977;
    public static int bg_common_white_c30 = 2131230978;
    public static int bg_common_white_c30_dark_alpha = 2131230979;
    public static int bg_common_white_dark = 2131230980;
    public static int bg_common_white_dark_3 = 2131230981;
    public static int bg_common_white_ig_dark = 2131230982;
    public static int bg_common_white_light = 2131230983;
    public static int bg_common_white_rc40 = 2131230984;
    public static int bg_common_white_rc40_dark = 2131230985;
    public static int bg_common_white_rc_tl_tr = 2131230986;
    public static int bg_common_white_rc_tl_tr_dark = 2131230987;
    public static int bg_common_white_top_rc40 = 2131230988;
    public static int bg_common_white_top_rc40_dark = 2131230989;
    public static int bg_common_yellow_2 = 2131230990;
    public static int bg_common_yellow_2_dark = 2131230991;
    public static int bg_congratulations = 2131230992;
    public static int bg_cover = 2131230993;
    public static int bg_cover_2 = 2131230994;
    public static int bg_cover_gradient = 2131230995;
    public static int bg_cover_pay_plan_b = 2131230996;
    public static int bg_cover_pay_plan_b_1 = 2131230997;
    public static int bg_cover_pay_plan_b_1_dark = 2131230998;
    public static int bg_cover_pay_plan_b_dark = 2131230999;
    public static int bg_cover_pay_unblur = 2131231000;
    public static int bg_cover_white = 2131231001;
    public static int bg_cover_white_dark = 2131231002;
    public static int bg_def_photo = 2131231003;
    public static int bg_digit_bottom = 2131231004;
    public static int bg_digit_bottom_dark = 2131231005;
    public static int bg_digit_top = 2131231006;
    public static int bg_digit_top_dark = 2131231007;
    public static int bg_div_gradient_1 = 2131231008;
    public static int bg_div_gradient_2 = 2131231009;
    public static int bg_dot_no_photo = 2131231010;
    public static int bg_dot_no_photo_dark = 2131231011;
    public static int bg_empty_oval_gray = 2131231012;
    public static int bg_empty_rc_gray = 2131231013;
    public static int bg_extra_turn = 2131231014;
    public static int bg_extra_turn_num = 2131231015;
    public static int bg_extra_turn_num_vip = 2131231016;
    public static int bg_extra_turn_vip = 2131231017;
    public static int bg_filter_circle_normal = 2131231018;
    public static int bg_filter_circle_selected = 2131231019;
    public static int bg_frame_black = 2131231020;
    public static int bg_gradient_chat_send_circle = 2131231021;
    public static int bg_gradient_cover = 2131231022;
    public static int bg_gradient_green_circle = 2131231023;
    public static int bg_gradient_into_me_count = 2131231024;
    public static int bg_gradient_primary_circle = 2131231025;
    public static int bg_gradient_red_circle = 2131231026;
    public static int bg_gradient_red_circle_with_frame = 2131231027;
    public static int bg_gradient_red_circle_with_frame_dark = 2131231028;
    public static int bg_gray_circle_with_frame = 2131231029;
    public static int bg_guide_2 = 2131231030;
    public static int bg_guide_2_dark = 2131231031;
    /**
     * bg_guide_dark has no plain bg_guide partner, while bg_guide_2 (2131231030) and
     * bg_guide_2_dark (2131231031) form a pair. All three sit in consecutive values, 2131231030 to
     * 2131231032.
     */
    public static int bg_guide_dark = 2131231032;
    public static int bg_guide_dash_line_v = 2131231033;
    public static int bg_im_footer_more_chat = 2131231034;
    public static int bg_im_footer_more_chat_dark = 2131231035;
    public static int bg_launch_splash = 2131231036;
    public static int bg_launch_splash_gradient = 2131231037;
    public static int bg_lucky_cards_blue = 2131231038;
    public static int bg_main_avatar_selected = 2131231039;
    public static int bg_main_avatar_selected_dark = 2131231040;
    public static int bg_measurement_alpha = 2131231041;
    public static int bg_measurement_alpha_dark = 2131231042;
    public static int bg_measurement_btn = 2131231043;
    public static int bg_measurement_btn_dark = 2131231044;
    public static int bg_measurement_btn_normal = 2131231045;
    public static int bg_msg_filter_frame = 2131231046;
    public static int bg_msg_filter_frame_dark = 2131231047;
    public static int bg_msg_inputting = 2131231048;
    public static int bg_msg_inputting_dark = 2131231049;
    public static int bg_msg_unred_count = 2131231050;
    public static int bg_my_kasual_elite = 2131231051;
    public static int bg_my_kasual_elite_dark = 2131231052;
    public static int bg_no_data_match_tip = 2131231053;
    public static int bg_no_data_match_tip_dark = 2131231054;
    public static int bg_no_photo_gradient = 2131231055;
    public static int bg_no_photo_gradient_dark = 2131231056;
    public static int bg_op_item = 2131231057;
    public static int bg_op_item_dark = 2131231058;
    public static int bg_oval_black = 2131231059;
    public static int bg_oval_pink = 2131231060;
    public static int bg_oval_red = 2131231061;
    public static int bg_oval_red_profile = 2131231062;
    public static int bg_oval_wait_for_check_conver = 2131231063;
    public static int bg_oval_white = 2131231064;
    public static int bg_oval_white_2 = 2131231065;
    /**
     * bg_passed_cover is 2131231067 and the field before it, bg_oval_white_2, is 2131231065, so
     * 2131231066 is held by no field here.
     */
    public static int bg_passed_cover = 2131231067;
    public static int bg_passed_matches_header = 2131231068;
    public static int bg_passed_matches_header_dark = 2131231069;
    public static int bg_pay_gradinet_rc = 2131231070;
    public static int bg_pay_plan_b_gradinet_rc = 2131231071;
    public static int bg_pay_plan_b_top_bar = 2131231072;
    public static int bg_pay_plan_b_top_bar_dark = 2131231073;
    public static int bg_pay_reveal_now = 2131231074;
    public static int bg_photo_selector = 2131231075;
    public static int bg_photo_view_selected = 2131231076;
    public static int bg_placeholder = 2131231077;
    public static int bg_profile_like_btn = 2131231078;
    public static int bg_profile_like_btn_2 = 2131231079;
    public static int bg_profile_like_btn_dark = 2131231080;
    public static int bg_profile_op_chat = 2131231081;
    public static int bg_profile_op_chat_2 = 2131231082;
    public static int bg_profile_op_chat_dark = 2131231083;
    public static int bg_profile_op_rewind = 2131231084;
    public static int bg_profile_op_super_flip = 2131231085;
    public static int bg_profile_pass_btn = 2131231086;
    public static int bg_profile_pass_btn_2 = 2131231087;
    public static int bg_profile_pass_btn_dark = 2131231088;
    public static int bg_profile_unmatched_tip = 2131231089;
    public static int bg_profile_unmatched_tip_dark = 2131231090;
    public static int bg_progress = 2131231091;
    public static int bg_r_shadow = 2131231092;
    public static int bg_range_seek_bar = 2131231093;
    public static int bg_range_seek_bar_dark = 2131231094;
    public static int bg_rate_h = 2131231095;
    public static int bg_rate_l = 2131231096;
    public static int bg_rate_n = 2131231097;
    public static int bg_reg_upload_photo_main = 2131231098;
    public static int bg_reveive_sf_location = 2131231099;
    public static int bg_reveive_sf_location_dark = 2131231100;
    public static int bg_reveive_sf_tip = 2131231101;
    public static int bg_reveive_sf_tip_dark = 2131231102;
    public static int bg_seek_bar = 2131231103;
    public static int bg_skeleton_gray_c5 = 2131231104;
    public static int bg_skeleton_white_c10 = 2131231105;
    public static int bg_skeleton_white_c20 = 2131231106;
    public static int bg_splash_gradinet_rc = 2131231107;
    public static int bg_super_flip_item = 2131231108;
    public static int bg_super_flip_item_left = 2131231109;
    public static int bg_super_flip_item_right = 2131231110;
    /**
     * bg_super_flip_item_right ends at 2131231110 and bg_tab_for_you starts at 2131231112, which
     * leaves 2131231111 unassigned in this table.
     */
    public static int bg_tab_for_you = 2131231112;
    public static int bg_tab_for_you_dark = 2131231113;
    public static int bg_tab_me_photo_info_frame = 2131231114;
    public static int bg_tab_me_photo_info_frame_dark = 2131231115;
    public static int bg_tab_me_photo_num = 2131231116;
    public static int bg_tab_me_photo_num_dark = 2131231117;
    public static int bg_tab_me_premium_info = 2131231118;
    public static int bg_tab_me_premium_info_dark = 2131231119;
    public static int bg_task = 2131231120;
    public static int bg_task_complete = 2131231121;
    public static int bg_task_complete_dark = 2131231122;
    public static int bg_task_dark = 2131231123;
    public static int bg_task_progress = 2131231124;
    public static int bg_task_progress_dark = 2131231125;
    public static int bg_task_progress_value = 2131231126;
    public static int bg_voice_play = 2131231127;
    public static int bg_voice_player = 2131231128;
    public static int bg_voice_player_dark = 2131231129;
    public static int bg_voice_player_red = 2131231130;
    public static int bg_voice_record = 2131231131;
    public static int bg_white_c25_a20 = 2131231132;
    /**
     * Two values, 2131231133 and 2131231134, lie between bg_white_c25_a20 at 2131231132 and
     * btn_chat_photo_normal at 2131231135. No field here holds either of them.
     */
    public static int btn_chat_photo_normal = 2131231135;
    public static int btn_chat_position_normal = 2131231136;
    public static int btn_chat_voice_normal = 2131231137;
    /**
     * btn_chat_voice_normal is 2131231137 and btn_common_selector is 2131231142, so the four
     * values 2131231138 to 2131231141 belong to no field.
     */
    public static int btn_common_selector = 2131231142;
    /**
     * A second four-value gap, 2131231143 to 2131231146, lies between btn_common_selector
     * (2131231142) and btn_shadow_bg (2131231147).
     */
    public static int btn_shadow_bg = 2131231147;
    public static int btn_voice_pause_new = 2131231148;
    public static int btn_voice_play_new = 2131231149;
    public static int camera_back = 2131231150;
    public static int camera_back_2 = 2131231151;
    public static int camera_back_2_dark = 2131231152;
    public static int camera_back_b = 2131231153;
    public static int camera_close = 2131231154;
    public static int camera_confirm = 2131231155;
    public static int camera_done = 2131231156;
    public static int camera_done_dark = 2131231157;
    public static int camera_switch = 2131231158;
    public static int camera_switch_dark = 2131231159;
    public static int card_back = 2131231160;
    public static int card_gradient_cover = 2131231161;
    public static int card_question_mark = 2131231162;
    public static int chat_attachment = 2131231163;
    public static int chat_block = 2131231164;
    public static int chat_block_dark = 2131231165;
    public static int chat_copy = 2131231166;
    public static int chat_def_avatar = 2131231167;
    public static int chat_emoji_bg = 2131231168;
    public static int chat_emoji_bg_dark = 2131231169;
    public static int chat_microphone = 2131231170;
    public static int chat_play_btn = 2131231171;
    public static int chat_reply = 2131231172;
    public static int chat_report = 2131231173;
    public static int chat_report_dark = 2131231174;
    public static int chat_send = 2131231175;
    public static int chat_slide_arrow = 2131231176;
    public static int chat_trash = 2131231177;
    public static int check_mark_c_n = 2131231178;
    public static int check_mark_c_n_dark = 2131231179;
    public static int check_mark_c_s = 2131231180;
    public static int check_mark_c_s_dark = 2131231181;
    public static int check_mark_r = 2131231182;
    public static int close_white = 2131231183;
    /**
     * The widest gap in the table sits here. close_white is 2131231183 and conver_photo_selected
     * is 2131231203, so the 19 values from 2131231184 to 2131231202 appear on no field.
     */
    public static int conver_photo_selected = 2131231203;
    public static int cover_c_medi = 2131231204;
    public static int cover_gradient = 2131231205;
    public static int custom_voice_play_progressbar = 2131231206;
    public static int d_super_flip = 2131231207;
    /**
     * The def_face fields come in triples of a base name followed by _m and _s, on consecutive
     * values, so def_face_n sits at 2131231208 + 3 × (n − 1). For n = 4 that gives 2131231208 + 9
     * = 2131231217, which matches def_face_4; its _m and _s forms follow at 2131231218 and
     * 2131231219.
     */
    public static int def_face_1 = 2131231208;
    public static int def_face_1_m = 2131231209;
    public static int def_face_1_s = 2131231210;
    public static int def_face_2 = 2131231211;
    public static int def_face_2_m = 2131231212;
    public static int def_face_2_s = 2131231213;
    public static int def_face_3 = 2131231214;
    public static int def_face_3_m = 2131231215;
    public static int def_face_3_s = 2131231216;
    public static int def_face_4 = 2131231217;
    public static int def_face_4_m = 2131231218;
    public static int def_face_4_s = 2131231219;
    public static int def_face_5 = 2131231220;
    public static int def_face_5_m = 2131231221;
    public static int def_face_5_s = 2131231222;
    public static int def_face_6 = 2131231223;
    public static int def_face_6_m = 2131231224;
    public static int def_face_6_s = 2131231225;
    /**
     * def_face_6_s ends at 2131231225 and divider starts at 2131231231. The five values 2131231226
     * to 2131231230 are held by no field here.
     */
    public static int divider = 2131231231;
    public static int divider_dark = 2131231232;
    public static int dlg_location = 2131231233;
    public static int dlg_location_dark = 2131231234;
    public static int dot_g = 2131231235;
    public static int dot_g_dark = 2131231236;
    public static int dot_gray = 2131231237;
    public static int dot_green = 2131231238;
    public static int dot_green_stroke = 2131231239;
    public static int dot_green_with_frame = 2131231240;
    public static int dot_msg_inputting = 2131231241;
    public static int dot_msg_inputting_dark = 2131231242;
    public static int dot_r = 2131231243;
    public static int dot_red = 2131231244;
    public static int dot_red_with_frame = 2131231245;
    public static int dot_red_with_frame_dark = 2131231246;
    public static int dot_w = 2131231247;
    public static int dot_w_dark = 2131231248;
    public static int edit_checkmark = 2131231249;
    public static int edit_checkmark_dark = 2131231250;
    public static int edit_close = 2131231251;
    public static int edit_close_dark = 2131231252;
    public static int edit_confirm = 2131231253;
    public static int edit_confirm_dark = 2131231254;
    public static int edit_crop = 2131231255;
    public static int edit_crop_dark = 2131231256;
    public static int edit_rotate = 2131231257;
    public static int edit_rotate_dark = 2131231258;
    public static int edit_sticker = 2131231259;
    public static int edit_sticker_dark = 2131231260;
    public static int effect_boost_tip_bg = 2131231261;
    /**
     * effect_boost_tip_bg is 2131231261 and filter is 2131231264, which leaves 2131231262 and
     * 2131231263 without a field.
     */
    public static int filter = 2131231264;
    public static int focus_focus_failed = 2131231265;
    public static int focus_focused = 2131231266;
    public static int focus_focusing = 2131231267;
    public static int frame_dash = 2131231268;
    public static int frame_dash_2 = 2131231269;
    public static int frame_dash_dark = 2131231270;
    public static int frame_dash_white = 2131231271;
    public static int get_start_arrow = 2131231272;
    public static int get_start_arrow_w = 2131231273;
    public static int google_play = 2131231274;
    /**
     * After a two-value gap (2131231275 and 2131231276), guide_1 to guide_4 each pair with a _dark
     * form, so guide_n sits at 2131231277 + 2 × (n − 1). For guide_3 that is 2131231277 + 4 =
     * 2131231281, and guide_3_dark follows at 2131231282.
     */
    public static int guide_1 = 2131231277;
    public static int guide_1_dark = 2131231278;
    public static int guide_2 = 2131231279;
    public static int guide_2_dark = 2131231280;
    public static int guide_3 = 2131231281;
    public static int guide_3_dark = 2131231282;
    public static int guide_4 = 2131231283;
    public static int guide_4_dark = 2131231284;
    public static int guide_blur_picture = 2131231285;
    public static int guide_swipe_down_gestures = 2131231286;
    public static int guide_swipe_gestures = 2131231287;
    public static int guide_swipe_gestures_arrow_left = 2131231288;
    public static int guide_swipe_gestures_hand_1 = 2131231289;
    public static int guide_swipe_gestures_hand_2 = 2131231290;
    public static int guide_swipe_right = 2131231291;
    public static int guide_swipe_up_gestures = 2131231292;
    public static int guide_touch_gestures = 2131231293;
    public static int heart_green = 2131231294;
    public static int ic_add_green = 2131231295;
    public static int ic_add_more = 2131231296;
    public static int ic_add_photo = 2131231297;
    public static int ic_add_photo_g = 2131231298;
    public static int ic_age = 2131231299;
    public static int ic_arrow_guide = 2131231300;
    public static int ic_arrow_right = 2131231301;
    public static int ic_arrow_right_small = 2131231302;
    public static int ic_ban = 2131231303;
    public static int ic_ban_new = 2131231304;
    public static int ic_block = 2131231305;
    public static int ic_boost = 2131231306;
    public static int ic_boost_active = 2131231307;
    public static int ic_boost_active_with_bg = 2131231308;
    public static int ic_boost_card = 2131231309;
    public static int ic_boost_checkmark = 2131231310;
    public static int ic_boost_checkmark_dark = 2131231311;
    public static int ic_boost_heart_s = 2131231312;
    public static int ic_boost_inactive = 2131231313;
    public static int ic_boost_inactive_dark = 2131231314;
    public static int ic_boost_l = 2131231315;
    public static int ic_boost_success_effect_star_1 = 2131231316;
    public static int ic_boost_success_effect_star_2 = 2131231317;
    public static int ic_btn_my_likes = 2131231318;
    public static int ic_camera_me = 2131231319;
    public static int ic_camera_roll = 2131231320;
    public static int ic_camera_roll_dark = 2131231321;
    public static int ic_cancel = 2131231322;
    public static int ic_card_super_flip = 2131231323;
    public static int ic_change = 2131231324;
    public static int ic_chat_by_super_flip = 2131231325;
    public static int ic_chat_msg_filter = 2131231326;
    public static int ic_chat_show_me_blind = 2131231327;
    /**
     * ic_chat_show_me_blind is 2131231327 and ic_close_b is 2131231329, so 2131231328 is
     * unassigned here.
     */
    public static int ic_close_b = 2131231329;
    public static int ic_close_gray = 2131231330;
    public static int ic_close_r_2 = 2131231331;
    public static int ic_copy = 2131231332;
    public static int ic_copy_dark = 2131231333;
    public static int ic_crown_b = 2131231334;
    public static int ic_crown_s = 2131231335;
    public static int ic_delete = 2131231336;
    public static int ic_dlg_super_flip = 2131231337;
    public static int ic_edit = 2131231338;
    public static int ic_edit_dark = 2131231339;
    public static int ic_edit_position = 2131231340;
    public static int ic_edit_profile = 2131231341;
    public static int ic_edit_profile_b = 2131231342;
    public static int ic_effect_like_heart = 2131231343;
    public static int ic_effect_like_heart_2 = 2131231344;
    public static int ic_fb_send = 2131231345;
    public static int ic_flash = 2131231346;
    public static int ic_flips_card = 2131231347;
    public static int ic_flips_card_dark = 2131231348;
    public static int ic_gallery = 2131231349;
    public static int ic_gender_m = 2131231350;
    public static int ic_gender_mm = 2131231351;
    public static int ic_gender_t = 2131231352;
    public static int ic_gender_w = 2131231353;
    public static int ic_gender_wm = 2131231354;
    public static int ic_gender_ww = 2131231355;
    public static int ic_get_active_status = 2131231356;
    public static int ic_google = 2131231357;
    public static int ic_google_photos = 2131231358;
    public static int ic_google_photos_dark = 2131231359;
    public static int ic_guide_refresh_card = 2131231360;
    public static int ic_guide_send_super_flip = 2131231361;
    public static int ic_heart = 2131231362;
    public static int ic_heart_dark = 2131231363;
    public static int ic_heart_profile = 2131231364;
    public static int ic_help = 2131231365;
    public static int ic_help_dark = 2131231366;
    public static int ic_hide_me = 2131231367;
    public static int ic_hourglass = 2131231368;
    public static int ic_ill_notify = 2131231369;
    public static int ic_info = 2131231370;
    public static int ic_info_dark = 2131231371;
    public static int ic_into_me_heart = 2131231372;
    public static int ic_kasual_logo = 2131231373;
    /**
     * ic_kasual_logo is 2131231373 and ic_launcher_background is 2131231375, which leaves
     * 2131231374 on no field in this table.
     */
    public static int ic_launcher_background = 2131231375;
    public static int ic_layout_grid = 2131231376;
    public static int ic_layout_landscape = 2131231377;
    public static int ic_loc_marker = 2131231378;
    public static int ic_local_profile = 2131231379;
    public static int ic_location = 2131231380;
    public static int ic_location_avatar_frame = 2131231381;
    public static int ic_location_b = 2131231382;
    public static int ic_location_b_dark = 2131231383;
    public static int ic_location_check_mark = 2131231384;
    public static int ic_location_dark = 2131231385;
    public static int ic_location_direction_btn = 2131231386;
    public static int ic_location_mark_self = 2131231387;
    public static int ic_lock = 2131231388;
    public static int ic_love_letter = 2131231389;
    public static int ic_more = 2131231390;
    public static int ic_more_b = 2131231391;
    public static int ic_more_dark = 2131231392;
    public static int ic_msg_filter = 2131231393;
    public static int ic_msg_filter_check_mark = 2131231394;
    public static int ic_msg_filter_check_mark_dark = 2131231395;
    public static int ic_msg_filter_dark = 2131231396;
    /**
     * ic_msg_filter_dark is 2131231396 and ic_my_like_btn_chat is 2131231401, so the four values
     * 2131231397 to 2131231400 are held by no field.
     */
    public static int ic_my_like_btn_chat = 2131231401;
    public static int ic_my_like_btn_sf = 2131231402;
    public static int ic_my_likes_chat = 2131231403;
    public static int ic_my_likes_sf = 2131231404;
    public static int ic_my_location = 2131231405;
    public static int ic_no_data_into_you_boost = 2131231406;
    public static int ic_no_data_into_you_boost_dark = 2131231407;
    public static int ic_no_like_heart = 2131231408;
    public static int ic_no_like_heart_dark = 2131231409;
    public static int ic_notification = 2131231410;
    public static int ic_notification_arrow_right = 2131231411;
    public static int ic_notification_arrow_right_w = 2131231412;
    public static int ic_notification_close = 2131231413;
    public static int ic_notification_close_b = 2131231414;
    public static int ic_notification_close_w = 2131231415;
    public static int ic_notification_tip_chat = 2131231416;
    public static int ic_notification_tip_like = 2131231417;
    public static int ic_notification_tip_welcome_back_arrow_right = 2131231418;
    public static int ic_notification_tip_welcome_back_arrow_right_b = 2131231419;
    public static int ic_notification_tip_welcome_back_arrow_right_w = 2131231420;
    /**
     * ic_notification_tip_welcome_back_arrow_right_w is 2131231420 and ic_pay_crown is 2131231424,
     * which leaves the three values 2131231421 to 2131231423 unassigned.
     */
    public static int ic_pay_crown = 2131231424;
    public static int ic_pay_special_check_mark = 2131231425;
    public static int ic_picture = 2131231426;
    public static int ic_plus_card = 2131231427;
    public static int ic_plus_card_b = 2131231428;
    public static int ic_plus_card_gray = 2131231429;
    public static int ic_plus_card_gray_2 = 2131231430;
    public static int ic_plus_card_yellow = 2131231431;
    /**
     * The ic_plus_item_ fields take 18 consecutive values, 2131231432 to 2131231449, with no gap
     * and no _dark forms among them.
     */
    public static int ic_plus_item_adv_filter = 2131231432;
    public static int ic_plus_item_boost = 2131231433;
    public static int ic_plus_item_change_location = 2131231434;
    public static int ic_plus_item_ctl_privacy = 2131231435;
    public static int ic_plus_item_explore_active_user = 2131231436;
    public static int ic_plus_item_extra = 2131231437;
    public static int ic_plus_item_highlight = 2131231438;
    public static int ic_plus_item_highlight_2 = 2131231439;
    public static int ic_plus_item_max_chances = 2131231440;
    public static int ic_plus_item_message_more = 2131231441;
    public static int ic_plus_item_read_receipts = 2131231442;
    public static int ic_plus_item_restart = 2131231443;
    public static int ic_plus_item_rewind = 2131231444;
    public static int ic_plus_item_see = 2131231445;
    public static int ic_plus_item_see_who_into_you = 2131231446;
    public static int ic_plus_item_super_flip = 2131231447;
    public static int ic_plus_item_view_active_status = 2131231448;
    public static int ic_plus_item_viewmore = 2131231449;
    public static int ic_profile_add = 2131231450;
    /**
     * ic_profile_age pairs only with a _g form (2131231451 and 2131231452). Several later
     * ic_profile_ names have three forms instead: plain, _dark and _g. So the number of siblings
     * per name varies within this one prefix.
     */
    public static int ic_profile_age = 2131231451;
    public static int ic_profile_age_g = 2131231452;
    public static int ic_profile_arrow_circle = 2131231453;
    public static int ic_profile_body_type = 2131231454;
    public static int ic_profile_body_type_dark = 2131231455;
    public static int ic_profile_body_type_g = 2131231456;
    public static int ic_profile_btn_chat = 2131231457;
    public static int ic_profile_btn_chat_dark = 2131231458;
    public static int ic_profile_btn_close = 2131231459;
    public static int ic_profile_btn_close_2 = 2131231460;
    public static int ic_profile_btn_close_dark = 2131231461;
    public static int ic_profile_btn_like = 2131231462;
    public static int ic_profile_btn_like_2 = 2131231463;
    public static int ic_profile_btn_like_dark = 2131231464;
    public static int ic_profile_btn_super_flip = 2131231465;
    public static int ic_profile_btn_super_flip_dark = 2131231466;
    public static int ic_profile_delete = 2131231467;
    /**
     * ic_profile_drinking shows the three-form layout: plain at 2131231468, _dark at 2131231469
     * and _g at 2131231470. The profile names from body_type to std_status that have all three
     * forms follow the same plain, dark, g order, because that is their sort order.
     */
    public static int ic_profile_drinking = 2131231468;
    public static int ic_profile_drinking_dark = 2131231469;
    public static int ic_profile_drinking_g = 2131231470;
    public static int ic_profile_drugs = 2131231471;
    public static int ic_profile_drugs_dark = 2131231472;
    public static int ic_profile_drugs_g = 2131231473;
    public static int ic_profile_education = 2131231474;
    public static int ic_profile_education_dark = 2131231475;
    public static int ic_profile_education_g = 2131231476;
    public static int ic_profile_ethnicity = 2131231477;
    public static int ic_profile_ethnicity_dark = 2131231478;
    public static int ic_profile_ethnicity_g = 2131231479;
    public static int ic_profile_height = 2131231480;
    public static int ic_profile_height_dark = 2131231481;
    public static int ic_profile_height_g = 2131231482;
    public static int ic_profile_like_large = 2131231483;
    public static int ic_profile_occupation = 2131231484;
    public static int ic_profile_occupation_dark = 2131231485;
    public static int ic_profile_occupation_g = 2131231486;
    public static int ic_profile_op_chat = 2131231487;
    public static int ic_profile_op_chat_2 = 2131231488;
    public static int ic_profile_op_rewind = 2131231489;
    public static int ic_profile_op_super_flip = 2131231490;
    public static int ic_profile_pass_large = 2131231491;
    public static int ic_profile_pause = 2131231492;
    public static int ic_profile_pause_dark = 2131231493;
    public static int ic_profile_pause_red = 2131231494;
    public static int ic_profile_pen_g = 2131231495;
    public static int ic_profile_photo_edit = 2131231496;
    public static int ic_profile_play = 2131231497;
    public static int ic_profile_play_dark = 2131231498;
    public static int ic_profile_play_red = 2131231499;
    public static int ic_profile_relationship = 2131231500;
    public static int ic_profile_relationship_dark = 2131231501;
    public static int ic_profile_relationship_g = 2131231502;
    public static int ic_profile_religion = 2131231503;
    public static int ic_profile_religion_dark = 2131231504;
    public static int ic_profile_religion_g = 2131231505;
    public static int ic_profile_school = 2131231506;
    public static int ic_profile_school_dark = 2131231507;
    public static int ic_profile_school_g = 2131231508;
    public static int ic_profile_smoking = 2131231509;
    public static int ic_profile_smoking_dark = 2131231510;
    public static int ic_profile_smoking_g = 2131231511;
    public static int ic_profile_std_check = 2131231512;
    public static int ic_profile_std_check_dark = 2131231513;
    public static int ic_profile_std_check_g = 2131231514;
    public static int ic_profile_std_status = 2131231515;
    public static int ic_profile_std_status_dark = 2131231516;
    public static int ic_profile_std_status_g = 2131231517;
    public static int ic_profile_unmatched = 2131231518;
    public static int ic_profile_unmatched_dark = 2131231519;
    public static int ic_question = 2131231520;
    public static int ic_questions_ill = 2131231521;
    public static int ic_refresh_header = 2131231522;
    public static int ic_report = 2131231523;
    public static int ic_report_inappropriate = 2131231524;
    public static int ic_report_other = 2131231525;
    public static int ic_report_rude = 2131231526;
    public static int ic_report_scammer = 2131231527;
    public static int ic_report_sending_spam = 2131231528;
    public static int ic_report_success = 2131231529;
    public static int ic_report_wrong_gender = 2131231530;
    public static int ic_retry = 2131231531;
    public static int ic_review = 2131231532;
    public static int ic_review_dark = 2131231533;
    public static int ic_rewind = 2131231534;
    public static int ic_right_arrow_black = 2131231535;
    public static int ic_right_arrow_green = 2131231536;
    public static int ic_right_arrow_p = 2131231537;
    public static int ic_right_arrow_red = 2131231538;
    public static int ic_right_arrow_white = 2131231539;
    public static int ic_search = 2131231540;
    public static int ic_send_2 = 2131231541;
    public static int ic_send_error_remind = 2131231542;
    /**
     * ic_setting at 2131231543 has no _dark form. The twelve ic_setting_ names after it each pair
     * with a _dark form, filling the 24 values 2131231544 to 2131231567.
     */
    public static int ic_setting = 2131231543;
    public static int ic_setting_account = 2131231544;
    public static int ic_setting_account_dark = 2131231545;
    public static int ic_setting_age = 2131231546;
    public static int ic_setting_age_dark = 2131231547;
    public static int ic_setting_appearance = 2131231548;
    public static int ic_setting_appearance_dark = 2131231549;
    public static int ic_setting_distance = 2131231550;
    public static int ic_setting_distance_dark = 2131231551;
    public static int ic_setting_faq = 2131231552;
    public static int ic_setting_faq_dark = 2131231553;
    public static int ic_setting_invisible_mode = 2131231554;
    public static int ic_setting_invisible_mode_dark = 2131231555;
    public static int ic_setting_mu = 2131231556;
    public static int ic_setting_mu_dark = 2131231557;
    public static int ic_setting_notification = 2131231558;
    public static int ic_setting_notification_dark = 2131231559;
    public static int ic_setting_online_status = 2131231560;
    public static int ic_setting_online_status_dark = 2131231561;
    public static int ic_setting_privacy = 2131231562;
    public static int ic_setting_privacy_dark = 2131231563;
    public static int ic_setting_restore = 2131231564;
    public static int ic_setting_restore_dark = 2131231565;
    public static int ic_setting_who_can_find_you = 2131231566;
    public static int ic_setting_who_can_find_you_dark = 2131231567;
    /**
     * Ordering is by character code, and the underscore (95) sorts before lower-case letters (97
     * to 122). That is why every ic_setting_ name, ending with ic_setting_who_can_find_you_dark at
     * 2131231567, comes before ic_settings at 2131231568.
     */
    public static int ic_settings = 2131231568;
    public static int ic_settings_dark = 2131231569;
    public static int ic_snapchat = 2131231570;
    public static int ic_star = 2131231571;
    public static int ic_star_gray = 2131231572;
    public static int ic_stat_name = 2131231573;
    public static int ic_stopwatch = 2131231574;
    public static int ic_stopwatch_dark = 2131231575;
    public static int ic_super_flip_op = 2131231576;
    public static int ic_super_flip_s = 2131231577;
    /**
     * ic_super_flip_s is 2131231577 and ic_take is 2131231582, so the four values 2131231578 to
     * 2131231581 are held by no field here.
     */
    public static int ic_take = 2131231582;
    public static int ic_take_p = 2131231583;
    public static int ic_take_p_dark = 2131231584;
    public static int ic_take_photo_close = 2131231585;
    public static int ic_take_photo_undo = 2131231586;
    public static int ic_take_photo_undo_dark = 2131231587;
    public static int ic_tap_to_refresh = 2131231588;
    /**
     * Each ic_task_n is followed directly by ic_task_n_achieved, so ic_task_n sits at 2131231589 +
     * 2 × (n − 1) and its achieved form sits one above. For n = 5 that gives 2131231597 and
     * 2131231598, matching the fields below.
     */
    public static int ic_task_1 = 2131231589;
    public static int ic_task_1_achieved = 2131231590;
    public static int ic_task_2 = 2131231591;
    public static int ic_task_2_achieved = 2131231592;
    public static int ic_task_3 = 2131231593;
    public static int ic_task_3_achieved = 2131231594;
    public static int ic_task_4 = 2131231595;
    public static int ic_task_4_achieved = 2131231596;
    public static int ic_task_5 = 2131231597;
    public static int ic_task_5_achieved = 2131231598;
    public static int ic_task_6 = 2131231599;
    public static int ic_task_6_achieved = 2131231600;
    public static int ic_task_check_box = 2131231601;
    public static int ic_task_check_box_dark = 2131231602;
    public static int ic_text_input = 2131231603;
    public static int ic_tip = 2131231604;
    public static int ic_tip_dark = 2131231605;
    public static int ic_tip_light = 2131231606;
    public static int ic_tip_light_dark = 2131231607;
    public static int ic_to_chat_profile = 2131231608;
    public static int ic_travel = 2131231609;
    public static int ic_travel_airplane = 2131231610;
    public static int ic_travel_dark = 2131231611;
    public static int ic_txt_get_read_receipts = 2131231612;
    public static int ic_unlike_profile = 2131231613;
    public static int ic_unmatch = 2131231614;
    public static int ic_unmatched = 2131231615;
    public static int ic_unmatched_dark = 2131231616;
    public static int ic_upgrade = 2131231617;
    public static int ic_verification_card_gray = 2131231618;
    public static int ic_verification_card_gray_2 = 2131231619;
    /**
     * The four ic_verification_gesture_ values (2131231620 to 2131231623) and the four intro forms
     * (2131231624 to 2131231627) are contiguous. The four text_gesture forms sit apart, at
     * 2131231632 to 2131231635, because the label_for_card and photo names sort between them.
     */
    public static int ic_verification_gesture_1 = 2131231620;
    public static int ic_verification_gesture_2 = 2131231621;
    public static int ic_verification_gesture_3 = 2131231622;
    public static int ic_verification_gesture_4 = 2131231623;
    public static int ic_verification_intro_gesture_1 = 2131231624;
    public static int ic_verification_intro_gesture_2 = 2131231625;
    public static int ic_verification_intro_gesture_3 = 2131231626;
    public static int ic_verification_intro_gesture_4 = 2131231627;
    public static int ic_verification_label_for_card = 2131231628;
    public static int ic_verification_label_for_card_b = 2131231629;
    public static int ic_verification_photo_cancel = 2131231630;
    public static int ic_verification_photo_confirm = 2131231631;
    public static int ic_verification_text_gesture_1 = 2131231632;
    public static int ic_verification_text_gesture_2 = 2131231633;
    public static int ic_verification_text_gesture_3 = 2131231634;
    public static int ic_verification_text_gesture_4 = 2131231635;
    public static int ic_voice_black = 2131231636;
    public static int ic_voice_black_dark = 2131231637;
    public static int ic_voice_del = 2131231638;
    public static int ic_voice_pause = 2131231639;
    public static int ic_voice_play = 2131231640;
    /**
     * This numbered pair starts at 0, with ic_voice_play_effect_bar_0 at 2131231641 and _1 at
     * 2131231642. The def_face, guide, ic_task and gesture families all start at 1, so a loop over
     * index suffixes has to use the start that each family actually has.
     */
    public static int ic_voice_play_effect_bar_0 = 2131231641;
    public static int ic_voice_play_effect_bar_1 = 2131231642;
    public static int ic_voice_record_del = 2131231643;
    public static int ic_voice_record_del_small = 2131231644;
    public static int ic_voice_save = 2131231645;
    public static int ic_warning = 2131231646;
    /**
     * icon_pay_item_check_mark (2131231647) follows ic_warning (2131231646) because ic_ and ico
     * differ at the underscore, and the underscore sorts before o. For the same reason, ill_ and
     * im_ names come after every ic_ name.
     */
    public static int icon_pay_item_check_mark = 2131231647;
    public static int icon_pay_item_check_mark_dark = 2131231648;
    public static int icon_pay_item_normal = 2131231649;
    public static int icon_pay_item_normal_dark = 2131231650;
    public static int ill_forbidden = 2131231651;
    public static int ill_offense_warining = 2131231652;
    public static int ill_report_success = 2131231653;
    public static int ill_unmatch = 2131231654;
    public static int ill_unmatch_dark = 2131231655;
    public static int illustration_match_new = 2131231656;
    public static int illustration_no_cards_1 = 2131231657;
    public static int illustration_no_cards_2 = 2131231658;
    public static int illustration_no_for_you = 2131231659;
    public static int illustration_review = 2131231660;
    public static int illustration_review_dark = 2131231661;
    public static int im_message_item_round_bg = 2131231662;
    public static int im_photo_take = 2131231663;
    public static int im_send_tip_bg = 2131231664;
    public static int im_send_tip_bg_dark = 2131231665;
    public static int image_btn_doodle = 2131231666;
    public static int image_btn_emoji = 2131231667;
    public static int image_btn_filter = 2131231668;
    public static int image_btn_mosaic = 2131231669;
    public static int image_btn_text = 2131231670;
    public static int image_edit_back = 2131231671;
    public static int image_edit_doodle = 2131231672;
    public static int image_edit_doodle_pressed = 2131231673;
    public static int image_edit_emoji = 2131231674;
    public static int image_edit_emoji_pressed = 2131231675;
    public static int image_edit_filter = 2131231676;
    public static int image_edit_filter_pressed = 2131231677;
    public static int image_edit_mosaic = 2131231678;
    public static int image_edit_mosaic_pressed = 2131231679;
    public static int image_edit_rotate = 2131231680;
    public static int image_edit_rotate_dark = 2131231681;
    public static int image_edit_text = 2131231682;
    public static int image_edit_text_pressed = 2131231683;
    /**
     * Sibling offsets are not fixed. image_edit_undo is 2131231684, but image_edit_undo_pressed is
     * 2131231689, five higher, because the undo_black and undo_gray names and their _dark forms
     * sort between the two.
     */
    public static int image_edit_undo = 2131231684;
    public static int image_edit_undo_black = 2131231685;
    public static int image_edit_undo_black_dark = 2131231686;
    public static int image_edit_undo_gray = 2131231687;
    public static int image_edit_undo_gray_dark = 2131231688;
    public static int image_edit_undo_pressed = 2131231689;
    /**
     * The image_filter_ fields form one unbroken run of 42 consecutive values, 2131231690 to
     * 2131231731, one per field, with no gaps and no _dark forms.
     */
    public static int image_filter_amaro_map = 2131231690;
    public static int image_filter_blackboard = 2131231691;
    public static int image_filter_brannan_blowout = 2131231692;
    public static int image_filter_brannan_contrast = 2131231693;
    public static int image_filter_brannan_luma = 2131231694;
    public static int image_filter_brannan_process = 2131231695;
    public static int image_filter_brannan_screen = 2131231696;
    public static int image_filter_earlybird_blowout = 2131231697;
    public static int image_filter_earlybird_curves = 2131231698;
    public static int image_filter_earlybird_map = 2131231699;
    public static int image_filter_earlybird_overlay_map = 2131231700;
    public static int image_filter_edge_burn = 2131231701;
    public static int image_filter_hefe_gradient_map = 2131231702;
    public static int image_filter_hefe_map = 2131231703;
    public static int image_filter_hefe_metal = 2131231704;
    public static int image_filter_hefe_soft_light = 2131231705;
    public static int image_filter_hudson_background = 2131231706;
    public static int image_filter_hudson_map = 2131231707;
    public static int image_filter_inkwell_map = 2131231708;
    public static int image_filter_kelvin_map = 2131231709;
    public static int image_filter_lomo_map = 2131231710;
    public static int image_filter_nashville_map = 2131231711;
    public static int image_filter_nblowout = 2131231712;
    public static int image_filter_nmap = 2131231713;
    public static int image_filter_overlay_map = 2131231714;
    public static int image_filter_rise_map = 2131231715;
    public static int image_filter_sierra_map = 2131231716;
    public static int image_filter_sierra_vignette = 2131231717;
    public static int image_filter_soft_light = 2131231718;
    public static int image_filter_sutro_curves = 2131231719;
    public static int image_filter_sutro_edge_burn = 2131231720;
    public static int image_filter_sutro_metal = 2131231721;
    public static int image_filter_toaster_color_shift = 2131231722;
    public static int image_filter_toaster_curves = 2131231723;
    public static int image_filter_toaster_metal = 2131231724;
    public static int image_filter_toaster_overlay_map_warm = 2131231725;
    public static int image_filter_toaster_soft_light = 2131231726;
    public static int image_filter_valencia_gradient_map = 2131231727;
    public static int image_filter_valencia_map = 2131231728;
    public static int image_filter_vignette_map = 2131231729;
    public static int image_filter_walden_map = 2131231730;
    public static int image_filter_xpro_map = 2131231731;
    public static int indicator = 2131231732;
    public static int loading_card = 2131231733;
    public static int loading_footer = 2131231734;
    public static int loading_footer_g = 2131231735;
    public static int location_arrow = 2131231736;
    public static int location_arrow_dark = 2131231737;
    public static int location_b = 2131231738;
    public static int location_b_dark = 2131231739;
    public static int location_mark = 2131231740;
    public static int location_mark_bg_circle = 2131231741;
    public static int location_w = 2131231742;
    public static int location_w_dark = 2131231743;
    public static int lucky_cards_limited = 2131231744;
    public static int match_chat_box_background = 2131231745;
    public static int match_chat_box_background_dark = 2131231746;
    public static int match_msg_background = 2131231747;
    public static int match_msg_background_dark = 2131231748;
    /**
     * match_msg_background_dark is 2131231748 and menu_ads_selected is 2131231759, so the ten
     * values 2131231749 to 2131231758 belong to no field here.
     */
    public static int menu_ads_selected = 2131231759;
    public static int menu_ads_unselected = 2131231760;
    public static int menu_cards_selected = 2131231761;
    public static int menu_cards_unselected = 2131231762;
    public static int menu_discover_selected = 2131231763;
    public static int menu_discover_unselected = 2131231764;
    public static int msg_check = 2131231765;
    public static int msg_double_check = 2131231766;
    public static int msg_double_check_red = 2131231767;
    /**
     * A second ten-value gap, 2131231768 to 2131231777, lies between msg_double_check_red
     * (2131231767) and nav_cards_normal (2131231778). Each nav_ name then has normal and pressed
     * forms, and most of those also have a _dark form.
     */
    public static int nav_cards_normal = 2131231778;
    public static int nav_cards_normal_dark = 2131231779;
    public static int nav_cards_pressed = 2131231780;
    public static int nav_cards_pressed_dark = 2131231781;
    public static int nav_for_u_normal = 2131231782;
    public static int nav_for_u_normal_dark = 2131231783;
    public static int nav_for_u_pressed = 2131231784;
    public static int nav_for_u_pressed_dark = 2131231785;
    public static int nav_likes_normal = 2131231786;
    public static int nav_likes_normal_dark = 2131231787;
    /**
     * nav_likes_pressed (2131231788) has no _dark form, unlike the pressed forms for cards, for_u
     * and messages. So nav_messages_normal follows it directly at 2131231789, and any code that
     * builds nav names by adding _dark has no field to find for this one.
     */
    public static int nav_likes_pressed = 2131231788;
    public static int nav_messages_normal = 2131231789;
    public static int nav_messages_normal_dark = 2131231790;
    public static int nav_messages_pressed = 2131231791;
    public static int nav_messages_pressed_dark = 2131231792;
    /**
     * nav_messages_pressed_dark is 2131231792 and no_data_block is 2131231794, which leaves
     * 2131231793 unassigned.
     */
    public static int no_data_block = 2131231794;
    public static int no_data_block_dark = 2131231795;
    public static int no_data_cards = 2131231796;
    public static int no_data_connections_lucky_cards = 2131231797;
    public static int no_data_connections_my_like = 2131231798;
    public static int no_data_flip = 2131231799;
    public static int no_data_flip_dark = 2131231800;
    public static int no_data_into_me = 2131231801;
    public static int no_data_into_me_dark = 2131231802;
    public static int no_data_likes = 2131231803;
    public static int no_data_likes_dark = 2131231804;
    public static int no_data_msg = 2131231805;
    public static int no_data_msg_dark = 2131231806;
    public static int no_data_msg_filter = 2131231807;
    public static int no_data_sand_clock = 2131231808;
    /**
     * no_data_sand_clock is 2131231808 and oval is 2131231821, so the twelve values 2131231809 to
     * 2131231820 are held by no field in this table.
     */
    public static int oval = 2131231821;
    public static int pass_code_btn_number_bg = 2131231822;
    public static int pass_code_btn_number_bg_dark = 2131231823;
    public static int pass_code_btn_number_bg_p = 2131231824;
    public static int pass_code_btn_number_bg_p_dark = 2131231825;
    public static int pass_code_clear = 2131231826;
    /**
     * pass_code_dot_dark (2131231830) is three above pass_code_dot (2131231827), not one, because
     * pass_code_dot_c and pass_code_dot_c_dark sort between them. This is another case where the
     * _dark partner is not the next value.
     */
    public static int pass_code_dot = 2131231827;
    public static int pass_code_dot_c = 2131231828;
    public static int pass_code_dot_c_dark = 2131231829;
    public static int pass_code_dot_dark = 2131231830;
    public static int pass_code_lock = 2131231831;
    /**
     * passcode_selector (2131231832) follows pass_code_lock (2131231831). The names differ at the
     * underscore after pass, and the underscore sorts before c, so every pass_code_ name comes
     * first.
     */
    public static int passcode_selector = 2131231832;
    public static int passcode_selector_dark = 2131231833;
    public static int passcode_set = 2131231834;
    public static int passcode_set_dark = 2131231835;
    public static int pay_for_super_flip = 2131231836;
    public static int pay_for_super_flip_dark = 2131231837;
    public static int pay_for_super_flip_more = 2131231838;
    public static int pay_super_flips_item_check_mark = 2131231839;
    public static int photo_tip_good_gesture = 2131231840;
    /**
     * photo_tip_good_gesture is 2131231840 and pos_to_cur_loc is 2131231844, which leaves the
     * three values 2131231841 to 2131231843 without a field.
     */
    public static int pos_to_cur_loc = 2131231844;
    public static int pos_to_cur_loc_ip = 2131231845;
    public static int pos_to_cur_loc_ip_dark = 2131231846;
    public static int profile_gradient_green = 2131231847;
    public static int profile_gradient_purple = 2131231848;
    public static int profile_gradient_red = 2131231849;
    public static int profile_gradient_top_def = 2131231850;
    public static int progress_bg = 2131231851;
    public static int progress_loading_bg = 2131231852;
    public static int progress_loading_footer = 2131231853;
    public static int progress_loading_footer_g = 2131231854;
    public static int progress_loading_header = 2131231855;
    public static int progress_loading_header_g = 2131231856;
    public static int progressbar_mini = 2131231857;
    public static int progressbar_mini_red = 2131231858;
    /**
     * progressbar_mini_red is 2131231858 and red_oval is 2131231863, so the four values 2131231859
     * to 2131231862 are held by no field here.
     */
    public static int red_oval = 2131231863;
    public static int red_oval_with_white_frame = 2131231864;
    public static int report_recommend = 2131231865;
    public static int rsb_default_thumb = 2131231866;
    public static int search = 2131231867;
    public static int seekbar_thumb_activated = 2131231868;
    public static int selector_for_you_type = 2131231869;
    public static int selector_red = 2131231870;
    public static int send = 2131231871;
    public static int shape_point_normal = 2131231872;
    public static int shape_point_select = 2131231873;
    public static int shape_radius_100_bababa = 2131231874;
    public static int shape_radius_20_black_alpha70 = 2131231875;
    public static int shape_radius_20_white_alpha70 = 2131231876;
    public static int shape_stroke_1_alpha90 = 2131231877;
    public static int snapchat_opened = 2131231878;
    public static int snapchat_pic_receive = 2131231879;
    public static int snapchat_pic_send = 2131231880;
    public static int sp_logo = 2131231881;
    public static int star = 2131231882;
    public static int super_flip_cards = 2131231883;
    public static int switch_custom_thumb_off = 2131231884;
    public static int switch_custom_thumb_on = 2131231885;
    public static int switch_custom_thumb_selector = 2131231886;
    public static int switch_custom_track_off = 2131231887;
    public static int switch_custom_track_on = 2131231888;
    public static int switch_custom_track_selector = 2131231889;
    /**
     * switch_turn_off has a _dark form at 2131231891, but switch_turn_on at 2131231892 has none.
     * So the on and off names do not mirror each other in their sibling sets.
     */
    public static int switch_turn_off = 2131231890;
    public static int switch_turn_off_dark = 2131231891;
    public static int switch_turn_on = 2131231892;
    /**
     * switch_turn_on is 2131231892 and test_pic is 2131231895, which leaves 2131231893 and
     * 2131231894 unassigned here.
     */
    public static int test_pic = 2131231895;
    public static int text_underline = 2131231896;
    public static int tip_match = 2131231897;
    /**
     * tip_match is 2131231897 and trash is 2131231900, so 2131231898 and 2131231899 belong to no
     * field.
     */
    public static int trash = 2131231900;
    public static int trash_w = 2131231901;
    public static int txt_it_is_a_match = 2131231902;
    /**
     * txt_it_is_a_match is 2131231902 and voice_record_bg_frame is 2131231904, which leaves
     * 2131231903 as the last gap in the table.
     */
    public static int voice_record_bg_frame = 2131231904;
    public static int voice_record_bg_frame_dark = 2131231905;
    public static int voice_seek_bar_bg = 2131231906;
    public static int voice_seek_bar_progress = 2131231907;
    public static int voice_seek_bar_progress_bkg = 2131231908;
    public static int voice_seek_bar_thumb = 2131231909;
    public static int wave = 2131231910;
    public static int wave_gif = 2131231911;
    public static int white_circle = 2131231912;
    public static int white_circle_dark = 2131231913;
    /**
     * white_oval holds the highest value, 2131231914. Every value lies at least 2147483647 −
     * 2131231914 = 16251733 below Integer.MAX_VALUE, so all of them fit a signed int as positive
     * numbers, with the whole table spanning 2131231914 − 2131230805 = 1109 steps.
     */
    public static int white_oval = 2131231914;
}
