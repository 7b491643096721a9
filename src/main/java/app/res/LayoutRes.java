/*
 * Holds layout resource IDs as public static int fields, one per layout name, each given a fixed
 * integer when the class is initialized. Nothing here computes or looks anything up: callers read
 * a field by name and pass the number on, and with no instances every read goes through the class
 * itself. Fields appear in the ASCII order of their names and their values rise with that order,
 * so a name that sorts later always has the larger ID within this class. No two fields share a
 * value, so each number maps back to exactly one name here.
 */
package app.res;

/**
 * Resource ID holder for the `layout` resource type.
 */
public final class LayoutRes {
    /**
     * The private constructor, together with the final class, keeps outside code from creating or
     * subclassing LayoutRes; all state lives in the static fields, so an instance would carry
     * nothing.
     */
    private LayoutRes() {}

    /**
     * Fields are static but not final, so none is a constant variable. javac therefore reads the
     * field at run time instead of copying the number into the caller. The first such read
     * triggers class initialization, which assigns every value below. Any code can also reassign a
     * field, after which every later reader sees the new number, and the rising order and
     * uniqueness these values keep could then no longer hold.
     */
    public static int activity_add_photo = 2131492892;
    public static int activity_banned = 2131492893;
    public static int activity_base = 2131492894;
    public static int activity_bio_edit = 2131492895;
    public static int activity_block_list = 2131492896;
    public static int activity_camera = 2131492897;
    /**
     * Ordering is by character codes, so activity_camera sorts before activity_camera_x and gets
     * the smaller value, 2131492897 against 2131492898.
     */
    public static int activity_camera_x = 2131492898;
    public static int activity_connections = 2131492899;
    public static int activity_crop_new = 2131492900;
    public static int activity_delete_account = 2131492901;
    public static int activity_delete_account_reason = 2131492902;
    public static int activity_delete_account_reason_step_1 = 2131492903;
    public static int activity_delete_account_reason_step_2 = 2131492904;
    /**
     * Values are not consecutive. This entry holds 2131492905 and the next one 2131492907, so an
     * ID cannot be found by adding one to a neighbour's value; read the named field instead.
     */
    public static int activity_delete_account_recommended = 2131492905;
    public static int activity_edit_photo = 2131492907;
    public static int activity_filter = 2131492908;
    public static int activity_filter_looking_for = 2131492909;
    public static int activity_flips_list = 2131492910;
    /**
     * A name that extends another comes right after it: activity_flips_list is 2131492910 and this
     * longer name 2131492911.
     */
    public static int activity_flips_list_org = 2131492911;
    public static int activity_forbidden = 2131492912;
    public static int activity_get_location = 2131492913;
    public static int activity_get_more_matches = 2131492914;
    public static int activity_guide = 2131492915;
    public static int activity_guide_start = 2131492916;
    public static int activity_image_edit = 2131492917;
    public static int activity_image_edit_new = 2131492918;
    public static int activity_info = 2131492919;
    public static int activity_into_me = 2131492920;
    public static int activity_liked_me = 2131492921;
    public static int activity_location = 2131492922;
    public static int activity_location_add_new = 2131492923;
    public static int activity_location_org = 2131492924;
    public static int activity_location_search = 2131492925;
    public static int activity_location_view = 2131492926;
    /**
     * These fields are not constant expressions, so they cannot serve as case labels in a switch
     * on a layout ID. Compare such IDs with equality tests or if/else chains instead.
     */
    public static int activity_main = 2131492927;
    public static int activity_maps = 2131492928;
    public static int activity_matched = 2131492929;
    public static int activity_measure_unit = 2131492930;
    public static int activity_message = 2131492931;
    public static int activity_my_like_list = 2131492932;
    public static int activity_notifications = 2131492933;
    public static int activity_offense = 2131492934;
    public static int activity_p2p_message = 2131492935;
    public static int activity_pass_code_auto_lock = 2131492936;
    public static int activity_pass_code_guide = 2131492937;
    public static int activity_pass_code_locked = 2131492938;
    public static int activity_pass_code_set = 2131492939;
    public static int activity_pass_code_setting = 2131492940;
    /**
     * The character '_' (95) sorts before 'e' (101). That is why every activity_pass_code_ entry,
     * ending at 2131492940, comes before activity_passed_matches at 2131492941.
     */
    public static int activity_passed_matches = 2131492941;
    public static int activity_passed_matches_and_liked_me = 2131492942;
    public static int activity_pay_detail_new = 2131492943;
    public static int activity_pay_for_boost = 2131492944;
    public static int activity_pay_for_super_flips = 2131492945;
    public static int activity_pay_new = 2131492946;
    public static int activity_pay_plan_b = 2131492947;
    public static int activity_pay_success = 2131492948;
    public static int activity_pay_unblur = 2131492949;
    public static int activity_photo_ban_tip = 2131492950;
    public static int activity_photo_view = 2131492951;
    public static int activity_photo_view_with_index = 2131492952;
    public static int activity_photo_viewer = 2131492953;
    public static int activity_profile = 2131492954;
    public static int activity_profile_edit = 2131492955;
    public static int activity_profile_height_edit = 2131492956;
    public static int activity_profile_height_edit_org = 2131492957;
    public static int activity_profile_item_edit = 2131492958;
    public static int activity_register_add_voice = 2131492959;
    public static int activity_register_age = 2131492960;
    public static int activity_register_gender = 2131492961;
    public static int activity_register_location_access = 2131492962;
    public static int activity_register_location_manual_set = 2131492963;
    public static int activity_register_looking_for = 2131492964;
    public static int activity_register_not_allow_location_access = 2131492965;
    public static int activity_register_notification_access = 2131492966;
    public static int activity_register_photo_or_voice = 2131492967;
    public static int activity_report = 2131492968;
    public static int activity_report_for_chat = 2131492969;
    public static int activity_report_step_1 = 2131492970;
    public static int activity_report_step_2 = 2131492971;
    public static int activity_report_success = 2131492972;
    public static int activity_send_us_fb = 2131492973;
    public static int activity_setting = 2131492974;
    public static int activity_setting_account = 2131492975;
    public static int activity_setting_appearance_item_edit = 2131492976;
    public static int activity_setting_faq = 2131492977;
    public static int activity_setting_invisible_mode = 2131492978;
    public static int activity_setting_language = 2131492979;
    public static int activity_setting_location = 2131492980;
    public static int activity_setting_privacy_and_security = 2131492981;
    public static int activity_setting_privacy_item_edit = 2131492982;
    /**
     * All values are positive and sit about 16 million below Integer.MAX_VALUE (2147483647).
     * Adding an offset larger than that to any of them would overflow int and give a negative
     * number.
     */
    public static int activity_splash = 2131492983;
    public static int activity_test = 2131492984;
    public static int activity_upgrade = 2131492985;
    public static int activity_verification = 2131492986;
    public static int activity_verification_photo = 2131492987;
    public static int activity_verification_view = 2131492988;
    public static int activity_video_viewer = 2131492989;
    public static int activity_wait_for_check = 2131492990;
    public static int activity_webview = 2131492991;
    /**
     * Values jump from 2131492991 on the line above to 2131492995 here, and then by 17 to
     * 2131493013 at the next entry. Gaps vary in size, so no fixed stride relates neighbouring
     * fields.
     */
    public static int bubble_dlg_limited_chat = 2131492995;
    public static int bubble_dlg_limited_chat_dark = 2131492996;
    public static int dialog_block_or_report = 2131493013;
    public static int dialog_boost = 2131493014;
    public static int dialog_choice_photo_2 = 2131493015;
    public static int dialog_common = 2131493016;
    public static int dialog_common_bottom = 2131493017;
    public static int dialog_common_bottom_push = 2131493018;
    public static int dialog_common_ig_drak = 2131493019;
    public static int dialog_congratulation = 2131493020;
    public static int dialog_copy_gesture = 2131493021;
    public static int dialog_delete_account = 2131493022;
    public static int dialog_delete_my_verification = 2131493023;
    public static int dialog_feedback_bottom = 2131493024;
    public static int dialog_match = 2131493025;
    public static int dialog_menu_more = 2131493026;
    public static int dialog_msg_now_with_superflip = 2131493027;
    public static int dialog_network_error_bottom = 2131493028;
    public static int dialog_no_photo_found = 2131493029;
    public static int dialog_no_superflip_count = 2131493030;
    public static int dialog_one_hour_left = 2131493031;
    public static int dialog_profile_complete = 2131493032;
    public static int dialog_profile_edit_photo = 2131493033;
    public static int dialog_random_flip = 2131493034;
    public static int dialog_rate_and_review = 2131493035;
    public static int dialog_rate_and_review_2 = 2131493036;
    public static int dialog_ready_for_extra_attention = 2131493037;
    public static int dialog_receive_sf = 2131493038;
    public static int dialog_select_a_question = 2131493039;
    public static int dialog_send_super_flip_guide = 2131493040;
    public static int dialog_snapchat_time_select = 2131493041;
    public static int dialog_type_your_answer = 2131493042;
    public static int dialog_upgrade_bottom = 2131493043;
    public static int dialog_verified_profile = 2131493044;
    public static int dialog_verify_rejected_help = 2131493045;
    /**
     * The prefixes activity_, bubble_, dialog_, fragment_ and the later ones form unbroken runs
     * only because sorting keeps names with the same leading characters together. The code itself
     * has no grouping construct.
     */
    public static int fragment_base = 2131493046;
    public static int fragment_base_with_recycler_view = 2131493047;
    public static int fragment_camera = 2131493048;
    public static int fragment_camera_verification = 2131493049;
    public static int fragment_camera_verification_new = 2131493050;
    public static int fragment_connections_lucky_cards = 2131493051;
    public static int fragment_crush = 2131493052;
    public static int fragment_flips_list = 2131493053;
    public static int fragment_for_you = 2131493054;
    public static int fragment_for_you_list = 2131493055;
    public static int fragment_for_you_org = 2131493056;
    public static int fragment_into_me_list = 2131493057;
    public static int fragment_lucky_cards = 2131493058;
    public static int fragment_me = 2131493059;
    public static int fragment_me_org = 2131493060;
    public static int fragment_message = 2131493061;
    public static int fragment_my_likes_list = 2131493062;
    public static int fragment_photo_album = 2131493063;
    public static int fragment_photo_view = 2131493064;
    public static int fragment_tab_info = 2131493065;
    public static int fragment_tab_premium = 2131493066;
    /**
     * All _receive_ entries, from 2131493067 to 2131493071, come before the _send_ ones because
     * 'r' sorts before 's'. A matching receive and send pair is therefore never adjacent, and its
     * values differ by five or six.
     */
    public static int im_chat_item_receive_image = 2131493067;
    public static int im_chat_item_receive_location = 2131493068;
    public static int im_chat_item_receive_text = 2131493069;
    public static int im_chat_item_receive_video = 2131493070;
    public static int im_chat_item_receive_voice = 2131493071;
    public static int im_chat_item_send_custom = 2131493072;
    public static int im_chat_item_send_image = 2131493073;
    public static int im_chat_item_send_location = 2131493074;
    public static int im_chat_item_send_text = 2131493075;
    public static int im_chat_item_send_video = 2131493076;
    public static int im_chat_item_send_voice = 2131493077;
    public static int im_chat_item_thumb_progress_bar_text = 2131493078;
    public static int im_chat_item_tip = 2131493079;
    public static int im_chat_item_top_tip = 2131493080;
    public static int im_item_recent_contact = 2131493081;
    public static int im_layout_footer_message = 2131493082;
    public static int im_layout_header_message = 2131493083;
    /**
     * Every image_ name follows every im_ name because '_' (95) sorts before 'a' (97). This gives
     * 2131493084 here against 2131493083 for the last im_ field above.
     */
    public static int image_emoji_view = 2131493084;
    public static int image_row_filter_view = 2131493085;
    public static int image_text_dialog = 2131493086;
    public static int item_album_list = 2131493087;
    public static int item_album_list_gallery = 2131493088;
    public static int item_boost_large_list = 2131493089;
    public static int item_boost_list = 2131493090;
    public static int item_boost_tip_list = 2131493091;
    public static int item_home_menu_list = 2131493092;
    public static int item_icon_menu = 2131493093;
    public static int item_language_list = 2131493094;
    public static int item_liked_me_list = 2131493095;
    public static int item_liked_me_small = 2131493096;
    public static int item_location_list = 2131493097;
    public static int item_location_seach_list = 2131493098;
    public static int item_lucky_cards_large_list = 2131493099;
    public static int item_lucky_cards_list = 2131493100;
    public static int item_matched_footer = 2131493101;
    public static int item_matched_header = 2131493102;
    public static int item_msg_emoji_list = 2131493103;
    public static int item_passed_matches_header = 2131493104;
    public static int item_passed_matches_list = 2131493105;
    public static int item_photo_grid = 2131493106;
    public static int item_photo_select_view = 2131493107;
    /**
     * The values step from 2131493107 to 2131493109 here, another gap between neighbours.
     */
    public static int item_profile_item_edit_list = 2131493109;
    public static int item_profile_photo_list = 2131493110;
    /**
     * item_profile_photo_list2 precedes item_profile_photo_list_3 because the digit '2' (50) sorts
     * before '_' (95). Trailing digits in a name decide order only by character code, not by
     * numeric value.
     */
    public static int item_profile_photo_list2 = 2131493111;
    public static int item_profile_photo_list_3 = 2131493112;
    public static int item_qa_edit_list = 2131493113;
    public static int item_qa_edit_list_2 = 2131493114;
    public static int item_qa_list = 2131493115;
    public static int item_reason_list = 2131493116;
    public static int item_string_list_content = 2131493117;
    public static int layout_avatar = 2131493118;
    public static int layout_avatar_group = 2131493119;
    public static int layout_bottom_nav_item = 2131493120;
    public static int layout_card_loading = 2131493121;
    public static int layout_chat_countdown_tip = 2131493122;
    public static int layout_common_avatar = 2131493123;
    public static int layout_common_item = 2131493124;
    public static int layout_date_pick = 2131493125;
    public static int layout_divider_h = 2131493126;
    public static int layout_emoji_item = 2131493127;
    public static int layout_extra_toast = 2131493128;
    public static int layout_for_you_type_item = 2131493129;
    public static int layout_guide_item = 2131493130;
    public static int layout_height_pick = 2131493131;
    public static int layout_height_pick_2 = 2131493132;
    public static int layout_loading = 2131493133;
    public static int layout_lucky_cards_item_view = 2131493134;
    public static int layout_lucky_cards_view = 2131493135;
    public static int layout_map_marker = 2131493136;
    public static int layout_measurement_unit_view = 2131493138;
    public static int layout_msg_filter = 2131493139;
    public static int layout_msg_inputting = 2131493140;
    public static int layout_no_photo = 2131493141;
    public static int layout_pay_banner_item = 2131493142;
    public static int layout_pay_banner_item_2 = 2131493143;
    public static int layout_plus_item_view = 2131493144;
    /**
     * The values step by three here, from 2131493144 on the line above to 2131493147.
     */
    public static int layout_profile_banner_item = 2131493147;
    public static int layout_profile_edit_text = 2131493148;
    public static int layout_profile_item_label_view = 2131493149;
    public static int layout_profile_item_view = 2131493150;
    public static int layout_profile_photo_and_voice_content = 2131493151;
    public static int layout_question_item = 2131493152;
    public static int layout_refresh_footer = 2131493153;
    public static int layout_tab_for_you_item = 2131493155;
    public static int layout_tab_item = 2131493156;
    public static int layout_tab_me_premium_info_item = 2131493157;
    public static int layout_task = 2131493158;
    public static int layout_task_progress = 2131493159;
    /**
     * The largest jump in this class is here, from 2131493159 on the line above to 2131493220, a
     * step of 61.
     */
    public static int pass_code_dot_layout = 2131493220;
    public static int pass_code_layout = 2131493221;
    public static int pass_code_pin_input_layout = 2131493222;
    /**
     * The value rises by 9 here, from 2131493222 to 2131493231, while the other pop_ entries that
     * follow rise by one each.
     */
    public static int pop_conversation_expired = 2131493231;
    public static int pop_help = 2131493232;
    public static int pop_help_2 = 2131493233;
    public static int pop_help_without_title = 2131493234;
    public static int pop_home_menu = 2131493235;
    public static int pop_tip_extra_turn = 2131493236;
    public static int profile_layout_footer = 2131493237;
    public static int push_notify_view = 2131493238;
    /**
     * The values jump by 6 to reach this entry and by 17 to the next, 2131493261.
     */
    public static int srl_custom_header = 2131493244;
    public static int top_bar_common = 2131493261;
    public static int view_countdown_clock_digit = 2131493263;
    public static int view_guide_refresh = 2131493264;
    public static int view_simple_clock = 2131493265;
    public static int voice_player = 2131493267;
    public static int voice_record = 2131493268;
    public static int voice_record_for_chat = 2131493269;
    public static int voice_record_for_chat_2 = 2131493270;
    /**
     * This is the last and largest value, 2131493273. With the first at 2131492892, the span is
     * 381 while the class declares 264 fields, which shows how sparse the numbering is.
     */
    public static int xbanner_item_image = 2131493273;
}
