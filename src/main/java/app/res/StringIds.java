/*
 * Holds a flat table of named int ids, one public static field per name, with no methods and no
 * instances. Other code reads a field by name to get its id and hands that id on; nothing here
 * resolves, checks or groups the ids. As declared, the values rise strictly from the first field
 * to the last, so no two names share an id, and the field order follows a case-sensitive sort of
 * the names. The fields are not final, so every use reads the current field value at run time
 * rather than a value fixed when the caller was compiled.
 */
package app.res;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and all access goes through the class name, as in StringIds.cancel. Every gap
 * between ids is small: the last value minus the first is 2131756019 - 2131755009 = 1010. That
 * means the difference between any two ids here fits easily in an int and cannot overflow.
 */
public final class StringIds {
    /**
     * This is the only name that starts with an uppercase letter. Uppercase sorts before
     * lowercase, which is why it is declared first and holds the smallest id, 2131755009. Field
     * names are case-sensitive, so a lowercase spelling of this name would be a separate field
     * with its own id.
     */
    public static int Popular = 2131755009;
    /**
     * Because these fields are not final, they are not constant expressions. They cannot be case
     * labels in a switch or values in an annotation, so branching on one of these ids has to use
     * == comparisons. A reassignment anywhere in the program changes what every later read
     * returns.
     */
    public static int account = 2131755037;
    /**
     * A name that extends another sorts right after it and takes the next id. Here account is
     * 2131755037 and account_anonymous is 2131755038. account_bind_fail_info follows at 2131755039
     * because, after the shared account_ prefix, a sorts before b.
     */
    public static int account_anonymous = 2131755038;
    public static int account_bind_fail_info = 2131755039;
    public static int achieved = 2131755040;
    public static int add_a_new_location = 2131755041;
    public static int add_a_new_one = 2131755042;
    public static int add_photos = 2131755043;
    public static int age = 2131755044;
    public static int agreement_text = 2131755045;
    public static int all = 2131755046;
    public static int all_photos = 2131755047;
    public static int all_unlimited_features = 2131755048;
    public static int all_unlimited_features_35_off = 2131755049;
    public static int allow_location = 2131755050;
    public static int and = 2131755051;
    public static int answer_questions = 2131755055;
    public static int app_name = 2131755056;
    public static int app_name_4_dev = 2131755057;
    public static int auto_update = 2131755059;
    public static int auto_update_tip = 2131755060;
    public static int automatic = 2131755061;
    public static int banned_dlg_info = 2131755062;
    /**
     * The numbered pieces _1, _2 and _3 take the consecutive ids 2131755063 to 2131755065, and
     * _end sorts after the digits and takes 2131755066. That adjacency comes only from how the
     * names sort, not from any rule in this class, so each piece should be read through its own
     * field rather than by adding an offset to _1.
     */
    public static int banned_dlg_info_1 = 2131755063;
    public static int banned_dlg_info_2 = 2131755064;
    public static int banned_dlg_info_3 = 2131755065;
    public static int banned_dlg_info_end = 2131755066;
    public static int banned_dlg_info_title = 2131755067;
    public static int banned_dlg_title = 2131755068;
    public static int banned_dlg_title_0 = 2131755069;
    public static int banned_info_account_suspended = 2131755070;
    public static int banned_reason_profile = 2131755071;
    public static int banned_title_account_suspended = 2131755072;
    public static int best_value = 2131755073;
    public static int block = 2131755074;
    public static int bodyType = 2131755075;
    public static int boost = 2131755076;
    public static int boost_complete_tip_1 = 2131755077;
    public static int boost_complete_tip_2 = 2131755078;
    /**
     * Fields ending in part_1 and part_2 are declared side by side with ids one apart, here
     * 2131755079 and 2131755080. The same shape recurs for chat_top_tip, tip_card_swipe and
     * terms_and_privacy_info. Renaming one half of a pair moves it in the sort order but leaves
     * its partner where it is.
     */
    public static int boost_list_tip_part_1 = 2131755079;
    public static int boost_list_tip_part_2 = 2131755080;
    public static int boosting = 2131755081;
    public static int boosts = 2131755082;
    public static int btn_display = 2131755089;
    public static int buy_more = 2131755090;
    public static int buy_more_boosts = 2131755091;
    public static int camera = 2131755092;
    public static int can_not_add_location = 2131755093;
    public static int can_not_add_location_tip_info = 2131755094;
    public static int cancel = 2131755095;
    public static int cancel_my_request = 2131755096;
    public static int change_main_photo = 2131755097;
    public static int chat = 2131755101;
    /**
     * These three filter fields hold the consecutive ids 2131755102 to 2131755104, in the
     * alphabetical order of their suffixes: active, all, unread. The id order carries no meaning
     * beyond that sort.
     */
    public static int chat_msg_filter_active = 2131755102;
    public static int chat_msg_filter_all = 2131755103;
    public static int chat_msg_filter_unread = 2131755104;
    public static int chat_top_tip_part_1 = 2131755105;
    public static int chat_top_tip_part_2 = 2131755106;
    public static int chat_top_tip_web_title = 2131755107;
    public static int choose_from_camera_roll = 2131755109;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755111;
    public static int community_guidelines = 2131755130;
    public static int complete_profile = 2131755131;
    /**
     * The numbered entries alternate between a title field and a _desc field. With the current
     * values, the title for step n is 2131755130 + 2n and its _desc is one more: for n = 3 that
     * gives 2131755136 and 2131755137, and for n = 6 it gives 2131755142 and 2131755143. This only
     * describes today's declarations; code should still name each field directly.
     */
    public static int complete_profile_1 = 2131755132;
    public static int complete_profile_1_desc = 2131755133;
    public static int complete_profile_2 = 2131755134;
    public static int complete_profile_2_desc = 2131755135;
    public static int complete_profile_3 = 2131755136;
    public static int complete_profile_3_desc = 2131755137;
    public static int complete_profile_4 = 2131755138;
    public static int complete_profile_4_desc = 2131755139;
    public static int complete_profile_5 = 2131755140;
    public static int complete_profile_5_desc = 2131755141;
    public static int complete_profile_6 = 2131755142;
    public static int complete_profile_6_desc = 2131755143;
    public static int confirm = 2131755144;
    public static int connected_account = 2131755145;
    public static int connected_account_anonymous = 2131755146;
    public static int connected_account_google = 2131755147;
    public static int contact_Us_at = 2131755148;
    public static int contact_us = 2131755149;
    public static int content_warning = 2131755150;
    public static int content_warning_info = 2131755151;
    public static int continue_reading = 2131755152;
    public static int continue_to_payment = 2131755153;
    public static int continue_with_google = 2131755154;
    public static int continues = 2131755155;
    public static int copy = 2131755156;
    public static int copy_success = 2131755157;
    /**
     * The suffixes mm, wm and ww recur in three families: couple_ at 2131755159 to 2131755161,
     * gender_couple_ at 2131755277 to 2131755279 and seeking_couple_ at 2131755813 to 2131755815.
     * Each family's ids are distinct from the other two, so an id from one family never compares
     * equal to the matching suffix in another.
     */
    public static int couple_mm = 2131755159;
    public static int couple_wm = 2131755160;
    public static int couple_ww = 2131755161;
    public static int crush = 2131755162;
    public static int crush_into_me_nearby = 2131755163;
    public static int current = 2131755164;
    public static int current_location = 2131755165;
    public static int dark = 2131755166;
    /**
     * Each relative-time unit has a singular and a plural field, usually with adjacent ids, such
     * as day_ago 2131755167 and days_ago 2131755168. The month pair is the exception: months at
     * 2131755541 sorts between month_ago 2131755540 and months_ago 2131755542.
     */
    public static int day_ago = 2131755167;
    public static int days_ago = 2131755168;
    /**
     * Like every field here, this holds an int, never text, so no channel name, key, address or
     * other string value appears anywhere in this class. Changing the number changes only which id
     * callers pass on.
     */
    public static int default_notification_channel_id = 2131755169;
    public static int default_notification_channel_name = 2131755170;
    public static int default_web_client_id = 2131755171;
    public static int del_account = 2131755173;
    /**
     * Five reasons numbered 1 to 5 hold the ids 2131755174 to 2131755178. Right now the id of
     * reason n is del_account's 2131755173 + n, so n = 4 gives 2131755177, but that arithmetic
     * holds only while nothing is declared between them.
     */
    public static int del_account_reason_1 = 2131755174;
    public static int del_account_reason_2 = 2131755175;
    public static int del_account_reason_3 = 2131755176;
    public static int del_account_reason_4 = 2131755177;
    public static int del_account_reason_5 = 2131755178;
    public static int del_this_chat = 2131755179;
    public static int delete = 2131755180;
    public static int delete_account_recommended = 2131755181;
    public static int delete_account_recommended_info = 2131755182;
    public static int delete_account_step_1_title = 2131755183;
    public static int delete_account_step_2_title = 2131755184;
    public static int delete_my_verification = 2131755185;
    public static int disabled = 2131755186;
    public static int display_profile_dlg_info = 2131755187;
    public static int display_profile_dlg_title = 2131755188;
    public static int distances = 2131755189;
    public static int dlg_age_illegal_info = 2131755190;
    public static int dlg_billing_feature_not_supported_msg = 2131755191;
    public static int dlg_block = 2131755192;
    public static int dlg_block_or_report_info = 2131755193;
    public static int dlg_block_or_report_title = 2131755194;
    public static int dlg_copy_this_gesture = 2131755195;
    public static int dlg_copy_this_gesture_info_1 = 2131755196;
    public static int dlg_copy_this_gesture_info_2 = 2131755197;
    public static int dlg_del = 2131755198;
    public static int dlg_del_account = 2131755199;
    public static int dlg_del_avatar = 2131755200;
    public static int dlg_del_my_verification = 2131755201;
    public static int dlg_del_my_verification_info = 2131755202;
    public static int dlg_del_voice = 2131755203;
    public static int dlg_feedback_title = 2131755204;
    /**
     * A _dark field sits directly after its base name and takes the next id: dlg_feedback_title is
     * 2131755204 and this one is 2131755205. The same one-apart pairing holds for
     * filter_looking_for_select_title, get_plan_b_plus_stopwatch, pay_plan_b_top_stopwatch and
     * plus_expire_on.
     */
    public static int dlg_feedback_title_dark = 2131755205;
    public static int dlg_login_error_title = 2131755206;
    public static int dlg_msg_now_with_super_flip_info = 2131755207;
    public static int dlg_msg_now_with_super_flip_title = 2131755208;
    public static int dlg_no_photo_found = 2131755209;
    public static int dlg_no_photo_found_info = 2131755210;
    public static int dlg_no_super_flip_info = 2131755211;
    public static int dlg_no_super_flip_title = 2131755212;
    public static int dlg_one_hour_left_info = 2131755213;
    public static int dlg_one_hour_left_title = 2131755214;
    public static int dlg_other_devices_logged = 2131755215;
    public static int dlg_random_flip_info = 2131755216;
    public static int dlg_random_flip_title = 2131755217;
    public static int dlg_ready_for_extra_attention_info = 2131755218;
    public static int dlg_ready_for_extra_attention_title = 2131755219;
    public static int dlg_unavailable_country_region_title = 2131755220;
    public static int dlg_unlock_into_me_user_desc = 2131755221;
    public static int dlg_unlock_into_me_user_title = 2131755222;
    /**
     * Most dlg_ topics come as an _info field and a _title field. Within each pair, _info sorts
     * first and so holds the lower id: dlg_unmatch_info is 2131755223 and dlg_unmatch_title is
     * 2131755224.
     */
    public static int dlg_unmatch_info = 2131755223;
    public static int dlg_unmatch_title = 2131755224;
    public static int dlg_verification_rejected_info = 2131755225;
    public static int dlg_verification_rejected_title = 2131755226;
    public static int dlg_verified_profile = 2131755227;
    public static int dlg_verified_profile_info = 2131755228;
    public static int dlg_verify_review_info = 2131755229;
    public static int dlg_verify_review_title = 2131755230;
    public static int dlg_verify_success_info = 2131755231;
    public static int dlg_verify_success_title = 2131755232;
    public static int dlg_voice_rejected_info = 2131755233;
    public static int dlg_voice_rejected_title = 2131755234;
    public static int done = 2131755235;
    public static int drinking = 2131755236;
    public static int drugs = 2131755237;
    public static int edit = 2131755238;
    public static int edit_my_profile = 2131755239;
    public static int edit_photos = 2131755240;
    public static int edit_profile = 2131755241;
    public static int education = 2131755242;
    public static int enter_a_passcode = 2131755243;
    public static int enter_new_passcode = 2131755244;
    public static int enter_original_passcode = 2131755245;
    public static int enter_your_kasual_passcode = 2131755246;
    public static int ethnicity = 2131755248;
    public static int everyone = 2131755249;
    public static int expired = 2131755250;
    public static int faq = 2131755257;
    public static int faq_title = 2131755258;
    public static int filter_expand_distance_ex_desc = 2131755267;
    public static int filter_expand_distance_title = 2131755268;
    public static int filter_looking_for_select_title = 2131755269;
    public static int filter_looking_for_select_title_dark = 2131755270;
    public static int filter_search_location_ex_desc = 2131755271;
    public static int filters = 2131755272;
    public static int firebase_database_url = 2131755273;
    public static int friday = 2131755274;
    public static int gallery_num = 2131755275;
    public static int gcm_defaultSenderId = 2131755276;
    /**
     * The gender_couple_ options are separated from the other gender_ options by the sort order.
     * gender_couple_ww at 2131755279 is followed by gender_men at 2131755280.
     */
    public static int gender_couple_mm = 2131755277;
    public static int gender_couple_wm = 2131755278;
    public static int gender_couple_ww = 2131755279;
    /**
     * The option fields and the prompt fields share the gender_ prefix, so the options men, t and
     * women do not form a contiguous block. The four select prompts at 2131755281 to 2131755284
     * fall between gender_men at 2131755280 and gender_t at 2131755285.
     */
    public static int gender_men = 2131755280;
    public static int gender_preferences_select_info = 2131755281;
    public static int gender_preferences_select_title = 2131755282;
    public static int gender_select_info = 2131755283;
    public static int gender_select_title = 2131755284;
    public static int gender_t = 2131755285;
    public static int gender_women = 2131755286;
    public static int general_question = 2131755287;
    public static int get_active_status = 2131755288;
    public static int get_boost = 2131755289;
    public static int get_boost_intro = 2131755290;
    public static int get_matches = 2131755291;
    public static int get_more_likes = 2131755292;
    public static int get_more_matches = 2131755293;
    public static int get_plan_b_plus = 2131755294;
    public static int get_plan_b_plus_intro = 2131755295;
    public static int get_plan_b_plus_key_35_off = 2131755296;
    public static int get_plan_b_plus_stopwatch = 2131755297;
    public static int get_plan_b_plus_stopwatch_dark = 2131755298;
    public static int get_plus = 2131755299;
    public static int get_plus_intro = 2131755300;
    public static int get_read_receipts = 2131755301;
    public static int get_started = 2131755302;
    public static int get_started_slogan = 2131755303;
    public static int get_super_flip = 2131755304;
    public static int get_super_flips = 2131755305;
    public static int get_unlimited_cards = 2131755306;
    public static int get_verified = 2131755307;
    public static int get_verified_info = 2131755308;
    public static int get_verified_tip_1 = 2131755309;
    public static int get_verified_tip_2 = 2131755310;
    public static int get_verified_title = 2131755311;
    public static int good = 2131755312;
    /**
     * Fields whose names mention keys, ids, buckets or urls still hold plain int ids. The text
     * they name is not stored in this class, and editing these numbers does not change that text.
     */
    public static int google_api_key = 2131755313;
    public static int google_app_id = 2131755314;
    public static int google_crash_reporting_api_key = 2131755315;
    public static int google_maps_key = 2131755316;
    public static int google_photos = 2131755317;
    public static int google_storage_bucket = 2131755318;
    public static int got_a_match = 2131755319;
    public static int got_a_match_sub_info = 2131755320;
    public static int got_it = 2131755321;
    public static int grammar_guardian = 2131755322;
    public static int grammar_guardian_tip = 2131755323;
    public static int guide_card_swipe = 2131755324;
    /**
     * An unnumbered base followed by a _2 field is a recurring pattern here, also used by
     * me_welcome, no_nudes, reg_photo_upload_tip and tip_questions. In each case the base sorts
     * first and holds the lower id, here 2131755325 against 2131755326.
     */
    public static int guide_chat_countdown = 2131755325;
    public static int guide_chat_countdown_2 = 2131755326;
    public static int guide_exit_btn_1 = 2131755327;
    public static int guide_exit_btn_2 = 2131755328;
    /**
     * The four guide_info_btn fields run from 2131755329 to 2131755332, one id per suffix digit.
     * The exit and title button fields sort into separate places around them.
     */
    public static int guide_info_btn_1 = 2131755329;
    public static int guide_info_btn_2 = 2131755330;
    public static int guide_info_btn_3 = 2131755331;
    public static int guide_info_btn_4 = 2131755332;
    public static int guide_send_super_flip_info_1 = 2131755333;
    public static int guide_send_super_flip_info_2 = 2131755334;
    public static int guide_send_super_flip_title = 2131755335;
    public static int guide_title_btn = 2131755336;
    public static int height = 2131755337;
    public static int help_info_connections_lucky_cards = 2131755338;
    public static int help_info_connections_my_likes = 2131755339;
    public static int help_info_how_does_messaging_work = 2131755340;
    public static int help_info_how_it_works = 2131755341;
    public static int help_info_set_your_location = 2131755342;
    public static int help_title_how_it_works = 2131755343;
    public static int hide = 2131755344;
    public static int hide_vip_tag = 2131755346;
    public static int hide_vip_tag_desc = 2131755347;
    public static int hint_bio = 2131755348;
    public static int hint_enter_additional = 2131755349;
    public static int hint_enter_job_title = 2131755350;
    public static int hint_enter_school_name = 2131755351;
    public static int hint_no_content = 2131755352;
    public static int hint_report = 2131755353;
    public static int hint_search_location = 2131755354;
    public static int hint_search_on_map = 2131755355;
    public static int hint_select_answer = 2131755356;
    public static int hint_select_ethnicity = 2131755357;
    public static int hint_select_height = 2131755358;
    public static int hint_select_religion = 2131755359;
    public static int hint_select_std_check = 2131755360;
    public static int hint_select_std_status = 2131755361;
    public static int hint_type_a_message = 2131755362;
    public static int hint_type_answer = 2131755363;
    public static int hour_ago = 2131755364;
    public static int hours_ago = 2131755365;
    public static int how_it_works = 2131755366;
    public static int how_it_works_msg = 2131755367;
    public static int i_understand = 2131755368;
    /**
     * The im_ fields mix message kinds with tip fields, so the kinds do not form a contiguous
     * block. im_video at 2131755378 comes after the three im_sf_tip fields at 2131755375 to
     * 2131755377.
     */
    public static int im_audio = 2131755370;
    public static int im_image = 2131755371;
    public static int im_key = 2131755372;
    public static int im_location = 2131755373;
    public static int im_no_msg = 2131755374;
    public static int im_sf_tip_msg = 2131755375;
    public static int im_sf_tip_msg_receive = 2131755376;
    public static int im_sf_tip_msg_receive_text = 2131755377;
    public static int im_video = 2131755378;
    public static int image_max_count_tip = 2131755379;
    public static int info = 2131755380;
    public static int into_me = 2131755381;
    public static int into_me_new_people_coming = 2131755382;
    public static int it_is_a_match = 2131755383;
    public static int it_is_a_match_sub_info = 2131755384;
    public static int job_title = 2131755386;
    public static int join_over_subscribers_num = 2131755387;
    public static int just_now = 2131755388;
    public static int just_send_a_like = 2131755389;
    public static int just_upgraded = 2131755390;
    public static int kasual_id = 2131755391;
    public static int key_community_guidelines = 2131755392;
    public static int key_privacy = 2131755393;
    public static int key_safety = 2131755394;
    public static int key_super_flip = 2131755395;
    public static int key_terms = 2131755396;
    /**
     * The 41 label_ fields from label_about_me to label_verified_only hold the unbroken run
     * 2131755397 to 2131755437, one id per line. Adding a label in the middle of the run would
     * shift its neighbours only if the ids were reassigned.
     */
    public static int label_about_me = 2131755397;
    public static int label_account = 2131755398;
    public static int label_age = 2131755399;
    public static int label_age_range = 2131755400;
    public static int label_appearance = 2131755401;
    public static int label_block_list = 2131755402;
    public static int label_delete_my_account = 2131755403;
    public static int label_enable_push_notifications = 2131755404;
    public static int label_extra_flips_only = 2131755405;
    public static int label_flips = 2131755406;
    public static int label_hide_my_profile = 2131755407;
    public static int label_invisible_mode = 2131755408;
    public static int label_language = 2131755409;
    public static int label_liked_me = 2131755410;
    public static int label_location = 2131755411;
    public static int label_matches = 2131755412;
    public static int label_maximum_distances = 2131755413;
    public static int label_measurement_units = 2131755414;
    public static int label_messages = 2131755415;
    public static int label_more_options = 2131755416;
    public static int label_my_like_list = 2131755417;
    public static int label_my_photos = 2131755418;
    public static int label_new_likes = 2131755419;
    public static int label_new_matches = 2131755420;
    public static int label_notifications = 2131755421;
    public static int label_online_status = 2131755422;
    public static int label_passcode = 2131755423;
    public static int label_passed_matches = 2131755424;
    public static int label_privacy_and_security = 2131755425;
    public static int label_privacy_policy = 2131755426;
    public static int label_profile_status = 2131755427;
    public static int label_questions = 2131755428;
    public static int label_recently_active = 2131755429;
    public static int label_search_location = 2131755430;
    public static int label_sensitive_content = 2131755431;
    public static int label_sensitive_content_tip = 2131755432;
    public static int label_show_me = 2131755433;
    public static int label_show_me_on_the_map = 2131755434;
    public static int label_sign_out = 2131755435;
    public static int label_terms_of_use = 2131755436;
    public static int label_verified_only = 2131755437;
    /**
     * The 29 language_ fields hold the consecutive ids 2131755438 to 2131755466 in the
     * alphabetical order of their suffixes. language_sys sorts like any code, between language_sv
     * at 2131755460 and language_tl at 2131755462, so it is neither the first nor the last entry.
     */
    public static int language_ar = 2131755438;
    public static int language_bg = 2131755439;
    public static int language_cs = 2131755440;
    public static int language_da = 2131755441;
    public static int language_de = 2131755442;
    public static int language_en = 2131755443;
    public static int language_es = 2131755444;
    public static int language_fi = 2131755445;
    public static int language_fr = 2131755446;
    public static int language_hi = 2131755447;
    public static int language_hu = 2131755448;
    public static int language_it = 2131755449;
    public static int language_ja = 2131755450;
    public static int language_ko = 2131755451;
    public static int language_nl = 2131755452;
    public static int language_no = 2131755453;
    public static int language_pl = 2131755454;
    public static int language_pt = 2131755455;
    public static int language_ro = 2131755456;
    public static int language_ru = 2131755457;
    public static int language_sk = 2131755458;
    public static int language_sr = 2131755459;
    public static int language_sv = 2131755460;
    public static int language_sys = 2131755461;
    public static int language_tl = 2131755462;
    public static int language_tr = 2131755463;
    public static int language_ua = 2131755464;
    public static int language_zh_cn = 2131755465;
    public static int language_zh_tw = 2131755466;
    public static int later = 2131755467;
    public static int less_than = 2131755468;
    public static int light = 2131755478;
    public static int liked = 2131755479;
    public static int liked_you = 2131755480;
    public static int limited_chat = 2131755481;
    public static int limited_chat_expire_tip = 2131755482;
    public static int link_contact_us = 2131755483;
    public static int link_my_account = 2131755484;
    public static int loading_fetch = 2131755485;
    public static int location = 2131755486;
    public static int location_access_info = 2131755487;
    public static int location_access_title = 2131755488;
    public static int location_not_allow_info = 2131755489;
    public static int location_not_allow_info_not_tip = 2131755490;
    public static int location_not_allow_title = 2131755491;
    public static int location_permissions_without = 2131755492;
    public static int man = 2131755493;
    public static int match_msg_temple_hello = 2131755494;
    public static int match_msg_temple_hi = 2131755495;
    public static int match_msg_temple_hry = 2131755496;
    public static int match_new_people_from_different_places = 2131755497;
    public static int me_welcome = 2131755518;
    public static int me_welcome_2 = 2131755519;
    public static int menu_copy = 2131755520;
    public static int menu_del = 2131755521;
    public static int menu_recall = 2131755522;
    public static int mile = 2131755523;
    public static int miles = 2131755524;
    public static int minute_ago = 2131755525;
    public static int minutes_ago = 2131755526;
    /**
     * Both miss_card series start at suffix 2 and run to 6. The info fields hold 2131755527 to
     * 2131755531 and the title fields hold 2131755532 to 2131755536, so all five info ids come
     * before any title id, rather than alternating.
     */
    public static int miss_card_info_2 = 2131755527;
    public static int miss_card_info_3 = 2131755528;
    public static int miss_card_info_4 = 2131755529;
    public static int miss_card_info_5 = 2131755530;
    public static int miss_card_info_6 = 2131755531;
    public static int miss_card_title_2 = 2131755532;
    public static int miss_card_title_3 = 2131755533;
    public static int miss_card_title_4 = 2131755534;
    public static int miss_card_title_5 = 2131755535;
    public static int miss_card_title_6 = 2131755536;
    public static int mo = 2131755537;
    /**
     * The weekday fields are scattered by name, not by calendar. In rising id order they run
     * friday 2131755274, monday, saturday, sunday, thursday, tuesday and wednesday 2131756003, so
     * sorting these ids gives no weekday sequence.
     */
    public static int monday = 2131755538;
    public static int month = 2131755539;
    public static int month_ago = 2131755540;
    public static int months = 2131755541;
    public static int months_ago = 2131755542;
    public static int more = 2131755543;
    public static int more_tips = 2131755544;
    public static int msg_opened = 2131755545;
    public static int msg_press_and_hold = 2131755546;
    public static int msg_send = 2131755547;
    public static int msg_tap_to_view = 2131755548;
    public static int my_kasual_elite = 2131755584;
    public static int my_kasual_plus = 2131755585;
    public static int my_kasual_plus_intro = 2131755586;
    /**
     * A field cannot be named new, which is a Java keyword, so the trailing underscore is part of
     * the name and must be used as written.
     */
    public static int new_ = 2131755587;
    public static int next = 2131755588;
    public static int next_photo = 2131755589;
    public static int no_cards_tip_1 = 2131755590;
    public static int no_cards_tip_2 = 2131755591;
    public static int no_data_into_me_boost_button = 2131755592;
    public static int no_data_into_me_boost_desc = 2131755593;
    public static int no_data_into_me_boost_title = 2131755594;
    public static int no_data_match = 2131755595;
    public static int no_data_matching_chat_msg = 2131755596;
    public static int no_more_profiles_matching = 2131755597;
    public static int no_nudes = 2131755598;
    public static int no_nudes_2 = 2131755599;
    public static int no_purchase_tip = 2131755600;
    public static int not_now = 2131755601;
    public static int not_worry_next_match_just_around = 2131755602;
    public static int nothing_here_yet = 2131755603;
    public static int notification_access_info = 2131755604;
    public static int notification_access_title = 2131755605;
    public static int notification_tip_chat_info = 2131755606;
    public static int notification_tip_like_info = 2131755607;
    public static int notification_tip_like_title = 2131755608;
    public static int notification_tip_welcome_back_info = 2131755609;
    public static int notification_tip_welcome_back_info_2 = 2131755610;
    public static int notification_tip_welcome_back_title = 2131755611;
    public static int occupation = 2131755612;
    public static int off = 2131755613;
    public static int offense_warning = 2131755614;
    public static int offense_warning_info_part_1 = 2131755615;
    public static int offense_warning_info_part_2_mind_1 = 2131755616;
    public static int offense_warning_info_part_2_mind_2 = 2131755617;
    public static int offense_warning_info_part_2_mind_3 = 2131755618;
    public static int offense_warning_info_part_3 = 2131755619;
    public static int offense_warning_learn_more = 2131755620;
    public static int offense_warning_title = 2131755621;
    public static int ok = 2131755622;
    public static int on = 2131755623;
    public static int oops = 2131755624;
    public static int open_setting = 2131755625;
    public static int pass_code = 2131755626;
    public static int pass_code_auto_lock = 2131755627;
    /**
     * The four timed options, with suffixes 1_min through 4_mins, take 2131755628 to 2131755631,
     * and _background follows at 2131755632. The option ids therefore rise in the same order as
     * the minute counts in their names, with _background sorting last.
     */
    public static int pass_code_auto_lock_1_min = 2131755628;
    public static int pass_code_auto_lock_2_mins = 2131755629;
    public static int pass_code_auto_lock_3_mins = 2131755630;
    public static int pass_code_auto_lock_4_mins = 2131755631;
    public static int pass_code_auto_lock_background = 2131755632;
    public static int pass_code_change = 2131755633;
    public static int pass_code_guide_info = 2131755634;
    public static int pass_code_guide_title = 2131755635;
    public static int pass_code_tip = 2131755636;
    public static int pass_code_turn_off = 2131755637;
    public static int pass_code_turn_on = 2131755638;
    public static int passcode_does_not_match_tip = 2131755639;
    public static int passed = 2131755640;
    public static int passed_have_liked_tip = 2131755641;
    public static int passed_without_any_liked_tip = 2131755642;
    public static int pay_boost_info = 2131755648;
    public static int pay_boost_title = 2131755649;
    /**
     * The three pay_plan_b_terms fields hold 2131755650 to 2131755652, and the parallel plus_terms
     * fields hold 2131755682 to 2131755684. The two series share suffixes but never share ids.
     */
    public static int pay_plan_b_terms_1 = 2131755650;
    public static int pay_plan_b_terms_2 = 2131755651;
    public static int pay_plan_b_terms_3 = 2131755652;
    public static int pay_plan_b_top_off = 2131755653;
    public static int pay_plan_b_top_stopwatch = 2131755654;
    public static int pay_plan_b_top_stopwatch_dark = 2131755655;
    public static int pay_plan_b_top_tip = 2131755656;
    public static int pay_super_flips_info = 2131755657;
    public static int pay_super_flips_more_info = 2131755658;
    public static int pay_super_flips_more_title = 2131755659;
    public static int pay_super_flips_title = 2131755660;
    public static int pending = 2131755661;
    public static int pending_approval = 2131755662;
    public static int pending_approval_info = 2131755663;
    public static int people_liked_you = 2131755664;
    public static int person_liked_you = 2131755665;
    public static int photo_ban_tip = 2131755666;
    public static int photo_banned_tip_1 = 2131755667;
    /**
     * Suffixes sort as text, not as numbers, so _12 falls between _1 and _2. photo_banned_tip_1 is
     * 2131755667, photo_banned_tip_12 is 2131755668 and photo_banned_tip_2 is 2131755669. Sorting
     * by id therefore does not give the numeric order of the suffixes.
     */
    public static int photo_banned_tip_12 = 2131755668;
    public static int photo_banned_tip_2 = 2131755669;
    public static int pick_card_tip = 2131755670;
    public static int plus_desc_title_1 = 2131755679;
    public static int plus_expire_on = 2131755680;
    public static int plus_expire_on_dark = 2131755681;
    public static int plus_terms_1 = 2131755682;
    public static int plus_terms_2 = 2131755683;
    public static int plus_terms_3 = 2131755684;
    public static int plus_title = 2131755685;
    /**
     * Within each plus_type_ feature, the _desc field sorts before _title and so holds the lower
     * id: plus_type_boost_desc is 2131755692 and plus_type_boost_title is 2131755693. Any code
     * that pairs them has to name both fields rather than assume that the title comes first.
     */
    public static int plus_type_7_extra_flips_a_day_desc = 2131755686;
    public static int plus_type_7_extra_flips_a_day_title = 2131755687;
    public static int plus_type_7_extra_flips_desc = 2131755688;
    public static int plus_type_7_extra_flips_title = 2131755689;
    public static int plus_type_advanced_filters_desc = 2131755690;
    public static int plus_type_advanced_filters_title = 2131755691;
    public static int plus_type_boost_desc = 2131755692;
    public static int plus_type_boost_title = 2131755693;
    public static int plus_type_change_location_desc = 2131755694;
    public static int plus_type_change_location_title = 2131755695;
    public static int plus_type_control_your_privacy_desc = 2131755696;
    public static int plus_type_control_your_privacy_title = 2131755697;
    public static int plus_type_explore_active_user_desc = 2131755698;
    public static int plus_type_explore_active_user_title = 2131755699;
    public static int plus_type_highlight_desc = 2131755700;
    public static int plus_type_highlight_title = 2131755701;
    public static int plus_type_more_chat_desc = 2131755702;
    public static int plus_type_more_chat_title = 2131755703;
    public static int plus_type_profile_find_desc = 2131755704;
    public static int plus_type_profile_find_title = 2131755705;
    public static int plus_type_restart_your_chats_desc = 2131755706;
    public static int plus_type_restart_your_chats_title = 2131755707;
    public static int plus_type_rewind_desc = 2131755708;
    public static int plus_type_rewind_title = 2131755709;
    /**
     * This feature has a bare name in place of a _title field. The bare name sorts before its
     * _desc and takes the lower id, 2131755710 against 2131755711, and
     * plus_type_unlocked_several_admirers follows the same shape.
     */
    public static int plus_type_see_who_into_you = 2131755710;
    public static int plus_type_see_who_into_you_desc = 2131755711;
    public static int plus_type_see_who_likes_you_desc = 2131755712;
    public static int plus_type_see_who_likes_you_title = 2131755713;
    public static int plus_type_unlocked_several_admirers = 2131755714;
    public static int plus_type_unlocked_several_admirers_desc = 2131755715;
    public static int plus_type_view_more_desc = 2131755716;
    public static int plus_type_view_more_title = 2131755717;
    public static int plus_type_view_read_receipts_desc = 2131755718;
    public static int plus_type_view_read_receipts_title = 2131755719;
    public static int plus_type_view_recently_status_desc = 2131755720;
    public static int plus_type_view_recently_status_title = 2131755721;
    public static int possible_reasons = 2131755722;
    public static int prefer_not_to_say = 2131755723;
    public static int preview = 2131755724;
    public static int previous_photo = 2131755725;
    public static int privacy_age_title = 2131755726;
    public static int privacy_distance_title = 2131755727;
    /**
     * The five privacy_item_ options hold the contiguous ids 2131755728 to 2131755732. The
     * privacy_ title fields fall on both sides of them, with age and distance titles before and
     * the online status, policy and profile titles after.
     */
    public static int privacy_item_always_visible = 2131755728;
    public static int privacy_item_everyone = 2131755729;
    public static int privacy_item_matches = 2131755730;
    public static int privacy_item_only_me = 2131755731;
    public static int privacy_item_verified_users = 2131755732;
    public static int privacy_online_status_title = 2131755733;
    public static int privacy_policy = 2131755734;
    public static int privacy_profile_title = 2131755735;
    public static int profile_photo_guide_swipe = 2131755736;
    public static int profile_strength = 2131755737;
    public static int profile_unmatched_tip = 2131755738;
    public static int profile_user_photo_being_reviewed = 2131755739;
    public static int project_id = 2131755740;
    public static int purchase_info_fetch_failed_tip = 2131755741;
    /**
     * The btn group has only high and low fields, while the info and title groups each add normal.
     * The eight rating ids run from 2131755742 to 2131755749, and the groups are ordered btn,
     * info, title.
     */
    public static int rating_btn_high = 2131755742;
    public static int rating_btn_low = 2131755743;
    public static int rating_info_high = 2131755744;
    public static int rating_info_low = 2131755745;
    public static int rating_info_normal = 2131755746;
    public static int rating_title_high = 2131755747;
    public static int rating_title_low = 2131755748;
    public static int rating_title_normal = 2131755749;
    /**
     * Most rationale_ topics have a _rejected field at the next id, such as camera 2131755752 and
     * camera_rejected 2131755753. rationale_phone and rationale_storage have no _rejected field,
     * so code that always looks for one cannot use these two.
     */
    public static int rationale_camera = 2131755752;
    public static int rationale_camera_rejected = 2131755753;
    public static int rationale_camera_roll = 2131755754;
    public static int rationale_camera_roll_rejected = 2131755755;
    public static int rationale_location = 2131755756;
    public static int rationale_location_rejected = 2131755757;
    public static int rationale_phone = 2131755758;
    public static int rationale_record_audio = 2131755759;
    public static int rationale_record_audio_rejected = 2131755760;
    public static int rationale_storage = 2131755761;
    public static int ready_to_boost = 2131755762;
    public static int received_sf_tip = 2131755763;
    public static int recents = 2131755764;
    public static int reenter_new_passcode = 2131755765;
    public static int reenter_passcode = 2131755766;
    public static int refresh_location = 2131755767;
    public static int refreshing = 2131755768;
    public static int reg_photo_upload_tip = 2131755769;
    public static int reg_photo_upload_tip_2 = 2131755770;
    public static int register_title_add_voice = 2131755771;
    public static int rejected = 2131755772;
    public static int relationship = 2131755773;
    public static int religion = 2131755774;
    public static int remind_me_later = 2131755775;
    public static int replace_photo = 2131755776;
    public static int report = 2131755777;
    public static int report_and_block = 2131755778;
    public static int report_inappropriate_photo = 2131755779;
    /**
     * The report reason fields are interleaved with the other report_ fields by the sort order.
     * The three success fields at 2131755784 to 2131755786 sit between report_sending_spam and
     * report_this_user, so the reason ids do not form one block.
     */
    public static int report_other = 2131755780;
    public static int report_rude_or_abusive = 2131755781;
    public static int report_scammer = 2131755782;
    public static int report_sending_spam = 2131755783;
    public static int report_success_24h = 2131755784;
    public static int report_success_info = 2131755785;
    public static int report_success_title = 2131755786;
    public static int report_this_user = 2131755787;
    public static int report_what_happened = 2131755788;
    public static int report_wrong_gender = 2131755789;
    public static int restore_purchase = 2131755790;
    public static int results = 2131755791;
    public static int retry = 2131755792;
    public static int reveal_now = 2131755793;
    public static int review_on_app_store = 2131755794;
    public static int review_us_info = 2131755795;
    public static int review_us_title = 2131755796;
    public static int rewind = 2131755797;
    public static int safety = 2131755798;
    public static int safety_and_privacy = 2131755799;
    public static int saturday = 2131755800;
    public static int save = 2131755801;
    /**
     * The three save_ fields sort by the digits in their names read as text. That matches numeric
     * order here, 2131755802 to 2131755804, only because every one of them has two digits.
     */
    public static int save_20_per = 2131755802;
    public static int save_33_per = 2131755803;
    public static int save_40_per = 2131755804;
    public static int school = 2131755805;
    public static int score_per_pic = 2131755806;
    public static int score_total = 2131755807;
    public static int search_filters = 2131755808;
    public static int second_ago = 2131755810;
    public static int seconds_ago = 2131755811;
    public static int see_all_plans = 2131755812;
    public static int seeking_couple_mm = 2131755813;
    public static int seeking_couple_wm = 2131755814;
    public static int seeking_couple_ww = 2131755815;
    public static int seeking_men = 2131755816;
    public static int seeking_t = 2131755817;
    public static int seeking_women = 2131755818;
    public static int select_a_question = 2131755819;
    public static int send = 2131755820;
    public static int send_us_feedback = 2131755821;
    /**
     * Like app_name and app_name_4_dev, this field has a _dev partner at the next id, 2131755823.
     * Nothing in this class chooses between the two; a caller names the one it needs.
     */
    public static int server_client_id = 2131755822;
    public static int server_client_id_dev = 2131755823;
    public static int set_a_passcode = 2131755824;
    public static int set_age_info = 2131755825;
    public static int set_age_tips = 2131755826;
    public static int set_age_title = 2131755827;
    public static int set_your_location = 2131755828;
    public static int settings = 2131755829;
    public static int share_pic_str = 2131755830;
    public static int show_me = 2131755831;
    public static int sign_in_birthday_submit_info = 2131755832;
    public static int sign_in_birthday_submit_title = 2131755833;
    public static int sign_in_birthday_submit_title_2 = 2131755834;
    public static int sign_out = 2131755835;
    public static int skip = 2131755836;
    public static int smoking = 2131755837;
    public static int start_chat = 2131755855;
    public static int stdCheck = 2131755857;
    public static int stdStatus = 2131755858;
    public static int subscribe_to_elite = 2131755859;
    public static int sunday = 2131755860;
    public static int super_flip = 2131755861;
    public static int super_flip_to_chat = 2131755862;
    public static int super_flipped = 2131755863;
    public static int super_flips = 2131755864;
    public static int support = 2131755865;
    public static int support_email = 2131755866;
    public static int switch_back_to_my_location = 2131755867;
    public static int system = 2131755868;
    public static int t = 2131755869;
    /**
     * The six tab_ fields hold 2131755870 to 2131755875 in the alphabetical order of their
     * suffixes. That order is unrelated to the order in which anything displays them.
     */
    public static int tab_active = 2131755870;
    public static int tab_for_you = 2131755871;
    public static int tab_info = 2131755872;
    public static int tab_premium = 2131755873;
    public static int tab_random_flip = 2131755874;
    public static int tab_super_flip = 2131755875;
    public static int take_a_photo = 2131755876;
    public static int take_verification_photo = 2131755877;
    public static int tap_to_refresh = 2131755878;
    public static int terms = 2131755879;
    public static int terms_and_privacy_info_part_1 = 2131755880;
    public static int terms_and_privacy_info_part_2 = 2131755881;
    public static int thursday = 2131755882;
    /**
     * Digits sort before letters, so tip_0_extra_turn_left takes the first tip_ id, 2131755883.
     * tip_extra_turn_left lands later, at 2131755892, after the tip_card_, tip_conversation_,
     * tip_enter_additional and tip_exit_app fields.
     */
    public static int tip_0_extra_turn_left = 2131755883;
    public static int tip_card_flip = 2131755884;
    public static int tip_card_swipe_part_1 = 2131755885;
    public static int tip_card_swipe_part_2 = 2131755886;
    public static int tip_conversation_is_activated = 2131755887;
    public static int tip_conversation_is_expired = 2131755888;
    public static int tip_enter_additional = 2131755889;
    public static int tip_exit_app = 2131755890;
    public static int tip_expire_in_24h = 2131755891;
    public static int tip_extra_turn_left = 2131755892;
    public static int tip_get_lucky_cards = 2131755893;
    public static int tip_get_unlimited_cards = 2131755894;
    public static int tip_get_unlimited_cards_2 = 2131755895;
    public static int tip_hide_me_on_lucky = 2131755896;
    public static int tip_hold = 2131755897;
    public static int tip_image_edit_doodle = 2131755898;
    public static int tip_image_edit_mosaic = 2131755899;
    public static int tip_liked_at_time = 2131755900;
    public static int tip_location_not_availability = 2131755901;
    public static int tip_match_chat_time = 2131755902;
    public static int tip_msg_blocked = 2131755903;
    public static int tip_msg_im_forbind_chat = 2131755904;
    public static int tip_msg_network_connection_timeout = 2131755905;
    public static int tip_msg_network_connection_timeout_resend = 2131755906;
    public static int tip_msg_recalled = 2131755907;
    public static int tip_msg_send = 2131755908;
    public static int tip_msg_send_fail = 2131755909;
    public static int tip_msg_send_fail_other = 2131755910;
    public static int tip_msg_send_fail_self = 2131755911;
    public static int tip_msg_something_went_wrong = 2131755912;
    /**
     * The tip_no_data_ fields from block_list to my_likes hold the unbroken run 2131755914 to
     * 2131755926. A _title field follows its base directly, as with
     * tip_no_data_connections_lucky_cards at 2131755915 and its _title at 2131755916.
     */
    public static int tip_no_blocked = 2131755913;
    public static int tip_no_data_block_list = 2131755914;
    public static int tip_no_data_connections_lucky_cards = 2131755915;
    public static int tip_no_data_connections_lucky_cards_title = 2131755916;
    public static int tip_no_data_connections_my_like = 2131755917;
    public static int tip_no_data_connections_my_like_title = 2131755918;
    public static int tip_no_data_flips = 2131755919;
    public static int tip_no_data_into_me = 2131755920;
    public static int tip_no_data_into_me_info = 2131755921;
    public static int tip_no_data_liked_me = 2131755922;
    public static int tip_no_data_matches = 2131755923;
    public static int tip_no_data_message = 2131755924;
    public static int tip_no_data_message_title = 2131755925;
    public static int tip_no_data_my_likes = 2131755926;
    public static int tip_no_flips = 2131755927;
    public static int tip_no_liked_me = 2131755928;
    public static int tip_no_likes = 2131755929;
    public static int tip_no_lucky_cards = 2131755930;
    public static int tip_no_network_error = 2131755931;
    public static int tip_on_map_hidden = 2131755932;
    /**
     * The screenshot fields come in pairs, a_screenshot then some_screenshots, with ids one apart.
     * The tip_other_ pair at 2131755933 and 2131755934 and the plain tip_took_ pair at 2131755947
     * and 2131755948 are far apart because of the sort order.
     */
    public static int tip_other_took_a_screenshot = 2131755933;
    public static int tip_other_took_some_screenshots = 2131755934;
    public static int tip_payment = 2131755935;
    public static int tip_questions = 2131755936;
    public static int tip_questions_2 = 2131755937;
    public static int tip_record_time_too_short = 2131755938;
    public static int tip_sf_chat = 2131755939;
    public static int tip_slide_to_cancel = 2131755940;
    public static int tip_super_flip = 2131755941;
    public static int tip_super_flip_2 = 2131755942;
    public static int tip_tap_and_hold = 2131755943;
    public static int tip_tap_and_hold_record = 2131755944;
    public static int tip_tap_and_hold_record_bio = 2131755945;
    public static int tip_tap_and_hold_to_record_audio = 2131755946;
    public static int tip_took_a_screenshot = 2131755947;
    public static int tip_took_some_screenshots = 2131755948;
    public static int tip_upgrade = 2131755949;
    public static int tip_withdraw_fail = 2131755950;
    public static int toast_cannot_retrieve_selected_image = 2131755952;
    public static int travel = 2131755953;
    public static int travel_locations = 2131755954;
    public static int travel_to_here = 2131755955;
    public static int try_again = 2131755956;
    public static int tuesday = 2131755957;
    public static int type_your_answer = 2131755958;
    public static int unblock = 2131755959;
    public static int unblur_1 = 2131755960;
    /**
     * The six unit_ fields are contiguous, from unit_cm at 2131755961 to unit_mo at 2131755966.
     * The mile and miles fields at 2131755523 and 2131755524 are separate ids, so they never
     * compare equal to unit_mi.
     */
    public static int unit_cm = 2131755961;
    public static int unit_ea = 2131755962;
    public static int unit_ft = 2131755963;
    public static int unit_km = 2131755964;
    public static int unit_mi = 2131755965;
    public static int unit_mo = 2131755966;
    public static int unlimited_chat = 2131755967;
    public static int unlock_1_unblur = 2131755968;
    public static int unlock_advance_filters = 2131755969;
    public static int unlock_into_me_user = 2131755970;
    public static int unmatch = 2131755971;
    public static int unmatch_chat_tip = 2131755972;
    /**
     * The numbered support tips at 2131755973 and 2131755974 sit between unmatch_chat_tip and
     * unmatch_tip. That is because u sorts after c but before t, not because of any grouping in
     * this class.
     */
    public static int unmatch_support_tip_1 = 2131755973;
    public static int unmatch_support_tip_2 = 2131755974;
    public static int unmatch_tip = 2131755975;
    public static int unmatched = 2131755976;
    public static int update = 2131755977;
    public static int update_location = 2131755978;
    public static int update_location_tip_info = 2131755979;
    public static int update_profile = 2131755980;
    public static int upgrade = 2131755981;
    public static int upgrade_to_premium = 2131755982;
    public static int upload_failed = 2131755983;
    public static int upload_photo_info = 2131755984;
    public static int upload_photo_title = 2131755985;
    public static int use_1_boost_now = 2131755986;
    public static int use_super_flip_now = 2131755987;
    public static int verification_is = 2131755988;
    public static int verified = 2131755989;
    public static int version_info = 2131755990;
    public static int view_all = 2131755991;
    public static int view_all_likes = 2131755992;
    public static int view_all_profiles = 2131755993;
    public static int view_more = 2131755994;
    public static int view_more_profiles = 2131755995;
    public static int view_passed_matches = 2131755996;
    public static int view_profile = 2131755997;
    public static int viewed_you = 2131755998;
    public static int visible_on_profile = 2131755999;
    public static int want_to_sign_out = 2131756000;
    public static int want_to_sign_out_tip = 2131756001;
    public static int want_to_view_more_profiles = 2131756002;
    /**
     * wednesday holds the largest weekday id, 2131756003, even though it names a midweek day. Code
     * that orders days by id would place it last.
     */
    public static int wednesday = 2131756003;
    public static int woman = 2131756004;
    public static int year_ago = 2131756010;
    public static int years_ago = 2131756011;
    public static int yes = 2131756012;
    public static int yes_use_it = 2131756013;
    public static int you_are_being_seen = 2131756014;
    public static int you_passed_count = 2131756015;
    public static int you_passed_count_2 = 2131756016;
    public static int your_photo_banned = 2131756017;
    public static int your_profile_is = 2131756018;
    /**
     * This is the last and largest id in the table, 2131756019, because y sorts last among the
     * names. Subtracting Popular's 2131755009 gives the full spread of 1010.
     */
    public static int ysq_album_zoom = 2131756019;

    /**
     * The private constructor stops any code outside the class from creating an instance. Without
     * it, the compiler would add a public default constructor, and because the class declares no
     * instance members, such an instance would have no use.
     */
    private StringIds() {
    }
}
