/*
 * Maps names to fixed integer identifiers: every entry is a public static int field, so callers
 * read a value as ResourceIds.name and no method or instance is involved. The only shared state is
 * the set of static fields, assigned once when the class is first initialized and then visible
 * program-wide. Entries are listed in the order Java's String.compareTo gives their names, with
 * uppercase-led names first, and the values climb in that same order with some unused numbers
 * between them. Any arithmetic callers do across related names holds only for the exact values
 * listed, because nothing here ties one field to another.
 */
package app.res;

/**
 * Declared final so no subclass can extend it. Together with the private constructor, this leaves
 * the class with no usable instances, so only its static fields matter.
 */
public final class ResourceIds {


    /**
     * Private so that code outside the class cannot write new ResourceIds(). An instance would
     * carry no state, because every field is static and is read through the class name.
     */
    private ResourceIds() {}

    /**
     * Smallest value in the table, 2131296257; the largest is zero at 2131298134, a span of 1877.
     * With 1366 fields across the 1878 numbers in that span, 512 numbers are unused, and a new
     * entry must take a value no other field holds. The fields are static but not final, so none
     * is a constant expression: they cannot serve as switch case labels or annotation values, and
     * an assignment to one changes what every later reader sees.
     */
    public static int BOTTOM = 2131296257;
    /**
     * CENTER, Center and center are three separate fields because Java names are case-sensitive;
     * they hold 2131296264, 2131296266 and 2131296426. Treating them as one would mix up three
     * distinct values. The number 2131296265 between the first two belongs to no field.
     */
    public static int CENTER = 2131296264;
    public static int Center = 2131296266;
    public static int Check = 2131296267;
    /**
     * FillInner is a prefix of FillInnerArc and so sorts first, giving the pair 2131296270 and
     * 2131296271.
     */
    public static int FillInner = 2131296270;
    public static int FillInnerArc = 2131296271;
    /**
     * LEFT sorts before LEFT_TO_RIGHT because a name that is a prefix of another comes first, and
     * both sort before Left because 'E' (69) is below 'e' (101). That gives 2131296274, 2131296275
     * and 2131296276 in a row.
     */
    public static int LEFT = 2131296274;
    public static int LEFT_TO_RIGHT = 2131296275;
    public static int Left = 2131296276;
    public static int Normal = 2131296280;
    /**
     * The RIGHT, RIGHT_TO_LEFT and Right trio repeats the LEFT pattern: 2131296281 to 2131296283,
     * each 7 above its LEFT counterpart (2131296274 + 7 = 2131296281). That spacing comes from
     * where the names fall in sorted order, not from any rule in the code.
     */
    public static int RIGHT = 2131296281;
    public static int RIGHT_TO_LEFT = 2131296282;
    public static int Right = 2131296283;
    public static int Simple = 2131296291;
    public static int Switch = 2131296292;
    /**
     * Last name that starts with an uppercase letter. Every uppercase-led name sorts before every
     * lowercase-led one, since 'Z' (90) is below 'a' (97), so the next field, agv_liked_me_person,
     * jumps to 2131296355, 62 above this value.
     */
    public static int TOP = 2131296293;
    public static int agv_liked_me_person = 2131296355;
    /**
     * Inner capitals still compare by character code. alwaysHide precedes alwaysShow because 'H'
     * (72) is below 'S' (83), and alwaysShowAfterTouch follows alwaysShow because it extends that
     * name. The values run 2131296360 to 2131296362.
     */
    public static int alwaysHide = 2131296360;
    public static int alwaysShow = 2131296361;
    public static int alwaysShowAfterTouch = 2131296362;
    public static int avatar_view = 2131296373;
    /**
     * backLower, backLowerText, backUpper and backUpperText take 2131296374 to 2131296377. The
     * frontLower group holds 2131296601 to 2131296604, so each front field is exactly 227 above
     * its back partner. Code that converts between the groups by adding 227 depends on both blocks
     * staying as listed.
     */
    public static int backLower = 2131296374;
    public static int backLowerText = 2131296375;
    public static int backUpper = 2131296376;
    public static int backUpperText = 2131296377;
    public static int badger = 2131296378;
    public static int below_section_mark = 2131296383;
    /**
     * The four bl_ fields are consecutive, 2131296384 to 2131296387, in alphabetical order. An
     * offset from bl_bottom therefore maps 0 to bottom, 1 to left, 2 to right and 3 to top, which
     * is not a geometric order around an edge.
     */
    public static int bl_bottom = 2131296384;
    public static int bl_left = 2131296385;
    public static int bl_right = 2131296386;
    public static int bl_top = 2131296387;
    /**
     * blurring_view at 2131296389 is followed by three longer names that extend it, at 2131296390
     * to 2131296392. The number 2131296388, between bl_top and blurring_view, is unused.
     */
    public static int blurring_view = 2131296389;
    public static int blurring_view_like_chat = 2131296390;
    public static int blurring_view_offense_warning = 2131296391;
    public static int blurring_view_welcome_back = 2131296392;
    /**
     * Distinct from BOTTOM: this lowercase field holds 2131296393, which is 136 above BOTTOM's
     * 2131296257, so code must choose between them by exact name.
     */
    public static int bottom = 2131296393;
    public static int bottom_sides = 2131296394;
    /**
     * btn_0 through btn_3 are consecutive, so btn_0 + k gives btn_k for k from 0 to 3; for example
     * 2131296401 + 3 = 2131296404, the value of btn_3. The pattern stops there: btn_0 + 4 is
     * 2131296405, which is btn_cancel, because digits sort before letters.
     */
    public static int btn_0 = 2131296401;
    public static int btn_1 = 2131296402;
    public static int btn_2 = 2131296403;
    public static int btn_3 = 2131296404;
    public static int btn_cancel = 2131296405;
    public static int btn_confirm = 2131296406;
    public static int btn_done = 2131296407;
    public static int card_loading = 2131296412;
    /**
     * card_view (2131296413) sits directly before card_view_1 to card_view_4, so card_view + k
     * equals card_view_k for k from 1 to 4, e.g. 2131296413 + 4 = 2131296417. One step further,
     * card_view + 5 lands on card_view_root, not on a numbered field.
     */
    public static int card_view = 2131296413;
    public static int card_view_1 = 2131296414;
    public static int card_view_2 = 2131296415;
    public static int card_view_3 = 2131296416;
    public static int card_view_4 = 2131296417;
    public static int card_view_root = 2131296418;
    public static int card_view_sub = 2131296419;
    /**
     * cards_1 to cards_4 hold 2131296420 to 2131296423 and have no base field named cards, so
     * cards_k is cards_1 + (k - 1). cards_1 is 6 above card_view_1 because card_view_root and
     * card_view_sub sort between them.
     */
    public static int cards_1 = 2131296420;
    public static int cards_2 = 2131296421;
    public static int cards_3 = 2131296422;
    public static int cards_4 = 2131296423;
    public static int cbn = 2131296424;
    public static int cbv = 2131296425;
    /**
     * Third member of the center family, 162 above CENTER (2131296426 - 2131296264). The same word
     * in uppercase, mixed case and lowercase gives three unrelated values spread across the table.
     */
    public static int center = 2131296426;
    public static int checkbox = 2131296431;
    /**
     * The cil_ fields form one unbroken run: 40 names from cil_account at 2131296439 to cil_woman
     * at 2131296478, and 2131296478 - 2131296439 + 1 = 40. Two comparisons can test whether a
     * value falls in that run, but only while no name is added to or removed from it.
     */
    public static int cil_account = 2131296439;
    public static int cil_age = 2131296440;
    public static int cil_appearance = 2131296441;
    public static int cil_auto_lock = 2131296442;
    public static int cil_block_user = 2131296443;
    public static int cil_community_guidelines = 2131296444;
    /**
     * The three couple entries sort by their suffix letters, mm then wm then ww, and take
     * 2131296445 to 2131296447.
     */
    public static int cil_couple_mm = 2131296445;
    public static int cil_couple_wm = 2131296446;
    public static int cil_couple_ww = 2131296447;
    public static int cil_distances = 2131296448;
    public static int cil_expand_distance = 2131296449;
    public static int cil_faq = 2131296450;
    public static int cil_general_question = 2131296451;
    public static int cil_grammar_guardian = 2131296452;
    public static int cil_hide_my_profile = 2131296453;
    public static int cil_hide_vip = 2131296454;
    public static int cil_invisible_mode = 2131296455;
    public static int cil_item = 2131296456;
    public static int cil_language = 2131296457;
    public static int cil_link_my_account = 2131296458;
    public static int cil_location = 2131296459;
    /**
     * cil_man (2131296460) and cil_woman (2131296478) are 18 apart because alphabetical order puts
     * every cil_ name from cil_measurement_unit through cil_terms between them.
     */
    public static int cil_man = 2131296460;
    public static int cil_measurement_unit = 2131296461;
    public static int cil_more_options = 2131296462;
    public static int cil_notification = 2131296463;
    public static int cil_online_status = 2131296464;
    /**
     * cil_passcode is a prefix of the two names after it, so it comes first at 2131296465,
     * followed by cil_passcode_change and cil_passcode_switch at 2131296466 and 2131296467.
     */
    public static int cil_passcode = 2131296465;
    public static int cil_passcode_change = 2131296466;
    public static int cil_passcode_switch = 2131296467;
    public static int cil_privacy_and_security = 2131296468;
    public static int cil_privacy_policy = 2131296469;
    public static int cil_profile = 2131296470;
    public static int cil_restore = 2131296471;
    public static int cil_safety_privacy = 2131296472;
    public static int cil_sensitive = 2131296473;
    public static int cil_show_me = 2131296474;
    public static int cil_sign_out = 2131296475;
    public static int cil_t = 2131296476;
    public static int cil_terms = 2131296477;
    public static int cil_woman = 2131296478;
    public static int circle = 2131296479;
    public static int clean = 2131296483;
    public static int color_picker = 2131296489;
    public static int common_avatar_view = 2131296490;
    public static int content_layout = 2131296496;
    /**
     * Camel-case names are placed by the character code at their first difference, here 'C'
     * against 'V'. That puts countDownClock (2131296500) one below countDownView (2131296501).
     */
    public static int countDownClock = 2131296500;
    public static int countDownView = 2131296501;
    public static int cover = 2131296503;
    public static int crop_view = 2131296504;
    public static int cv_user_avatar = 2131296508;
    public static int divider_line = 2131296529;
    public static int dlg_bg_view = 2131296530;
    /**
     * The three dot_offense_warning_info_part_2_mind fields (2131296531 to 2131296533) each sit
     * exactly 1287 below the tv_offense_warning_info_part_2_mind field with the same suffix
     * (2131297818 to 2131297820); for suffix 1, 2131296531 + 1287 = 2131297818. Any pairing by
     * that offset relies on both runs staying contiguous.
     */
    public static int dot_offense_warning_info_part_2_mind_1 = 2131296531;
    public static int dot_offense_warning_info_part_2_mind_2 = 2131296532;
    public static int dot_offense_warning_info_part_2_mind_3 = 2131296533;
    /**
     * doubleLine holds 2131296534, while singleLine is 2131297491, 957 higher. The two are not
     * adjacent and cannot be treated as a two-value range.
     */
    public static int doubleLine = 2131296534;
    public static int drag_view = 2131296541;
    /**
     * The spelled-out digit names follow alphabetical order, not numeric order: eight (2131296547)
     * is below five (2131296586), which is below four (2131296597), and zero holds the largest
     * value in the table. Subtracting one of these from another gives no digit, so a mapping from
     * digit to field has to list each name.
     */
    public static int eight = 2131296547;
    public static int emoji_recycler_view = 2131296549;
    /**
     * The et_ fields run unbroken from et_additional_info at 2131296555 to et_text at 2131296565:
     * eleven names on eleven consecutive values.
     */
    public static int et_additional_info = 2131296555;
    public static int et_age = 2131296556;
    public static int et_answer = 2131296557;
    public static int et_bio = 2131296558;
    public static int et_chat = 2131296559;
    public static int et_code = 2131296560;
    public static int et_content = 2131296561;
    public static int et_msg = 2131296562;
    public static int et_search = 2131296563;
    public static int et_sf_chat = 2131296564;
    public static int et_text = 2131296565;
    public static int expanding_circle_view = 2131296569;
    public static int fab_my_location = 2131296570;
    /**
     * firstDigitHours, firstDigitMinute and firstDigitSecond are consecutive at 2131296579 to
     * 2131296581, and the secondDigit fields repeat the pattern at 2131297470 to 2131297472. Each
     * second-digit field is 891 above its first-digit partner, e.g. 2131296579 + 891 = 2131297470.
     * Hours, Minute and Second happen to sort in the same order as the time units.
     */
    public static int firstDigitHours = 2131296579;
    public static int firstDigitMinute = 2131296580;
    public static int firstDigitSecond = 2131296581;
    public static int five = 2131296586;
    /**
     * flow_layout_basics and flow_layout_kinks are adjacent, at 2131296590 and 2131296591.
     * layout_basics, further down at 2131296913, is a different field with its own value.
     */
    public static int flow_layout_basics = 2131296590;
    public static int flow_layout_kinks = 2131296591;
    public static int focus_view = 2131296592;
    public static int footer_bg_view = 2131296593;
    public static int for_you_item_title = 2131296594;
    public static int for_you_type_recycle = 2131296595;
    public static int four = 2131296597;
    public static int frame_content = 2131296599;
    public static int frame_layout = 2131296600;
    /**
     * The front group mirrors the back group name for name, 227 higher. frontView at 2131296605
     * has no back partner, so the mirror covers only the four Lower and Upper names.
     */
    public static int frontLower = 2131296601;
    public static int frontLowerText = 2131296602;
    public static int frontUpper = 2131296603;
    public static int frontUpperText = 2131296604;
    public static int frontView = 2131296605;
    public static int gallery_recycler_view = 2131296606;
    /**
     * horizontal is only an identifier here, at 2131296622, while vertical holds 2131298038. The
     * two are 1416 apart, so neither can be derived from the other.
     */
    public static int horizontal = 2131296622;
    /**
     * ic_no_data_into_you_boost falls between horizontal and imageView because 'ic' sorts after
     * 'ho' and before 'im'. Its value, 2131296624, leaves 2131296623 unused.
     */
    public static int ic_no_data_into_you_boost = 2131296624;
    public static int imageView = 2131296632;
    public static int image_canvas = 2131296633;
    public static int imgFilterView = 2131296635;
    public static int indicator = 2131296636;
    public static int indicator_guide = 2131296638;
    public static int init_pb_loading = 2131296640;
    /**
     * invisible (2131296641) and visible (2131298118) are both positive values in this table.
     * Nothing in the code links them to each other or to any visibility state.
     */
    public static int invisible = 2131296641;
    /**
     * A digit right after the underscore sorts before any letter, so iv_1_unblur_check_mark opens
     * the iv_ run at 2131296650. That run is unbroken through iv_wave at 2131296885: 236 names on
     * 236 consecutive values.
     */
    public static int iv_1_unblur_check_mark = 2131296650;
    public static int iv_add_1 = 2131296651;
    public static int iv_add_2 = 2131296652;
    public static int iv_add_3 = 2131296653;
    public static int iv_add_4 = 2131296654;
    public static int iv_add_question = 2131296655;
    public static int iv_album_cover = 2131296656;
    public static int iv_arrow = 2131296657;
    public static int iv_arrow_right = 2131296658;
    public static int iv_arrow_right_only = 2131296659;
    public static int iv_attachment = 2131296660;
    public static int iv_audio_play_effect = 2131296661;
    /**
     * Each iv_avatar_k is followed by its k sub-entries, iv_avatar_k_1 to iv_avatar_k_k, because a
     * name sorts right after any name it extends. The base values are therefore 2131296663,
     * 2131296665, 2131296668 and 2131296672, with gaps of 2, 3 and 4. Each sub-entry is its base
     * plus j: iv_avatar_4_3 = 2131296672 + 3 = 2131296675.
     */
    public static int iv_avatar = 2131296662;
    public static int iv_avatar_1 = 2131296663;
    public static int iv_avatar_1_1 = 2131296664;
    public static int iv_avatar_2 = 2131296665;
    public static int iv_avatar_2_1 = 2131296666;
    public static int iv_avatar_2_2 = 2131296667;
    public static int iv_avatar_3 = 2131296668;
    public static int iv_avatar_3_1 = 2131296669;
    public static int iv_avatar_3_2 = 2131296670;
    public static int iv_avatar_3_3 = 2131296671;
    public static int iv_avatar_4 = 2131296672;
    public static int iv_avatar_4_1 = 2131296673;
    public static int iv_avatar_4_2 = 2131296674;
    public static int iv_avatar_4_3 = 2131296675;
    public static int iv_avatar_4_4 = 2131296676;
    /**
     * The lettered avatar names def, frame, me and other come after all the numbered ones, at
     * 2131296677 to 2131296680, because every digit sorts below every letter.
     */
    public static int iv_avatar_def = 2131296677;
    public static int iv_avatar_frame = 2131296678;
    public static int iv_avatar_me = 2131296679;
    public static int iv_avatar_other = 2131296680;
    public static int iv_back = 2131296681;
    public static int iv_ban_warning = 2131296682;
    public static int iv_ban_warning_about_me = 2131296683;
    public static int iv_banned_logo = 2131296684;
    public static int iv_banner_icon = 2131296685;
    public static int iv_bg = 2131296686;
    public static int iv_block = 2131296687;
    public static int iv_boost = 2131296688;
    /**
     * iv_boost_active sorts before iv_boost_inactive because 'a' is below 'i', giving 2131296689
     * and 2131296690, both directly after iv_boost.
     */
    public static int iv_boost_active = 2131296689;
    public static int iv_boost_inactive = 2131296690;
    public static int iv_boost_success_effect_star_1 = 2131296691;
    public static int iv_boost_success_effect_star_2 = 2131296692;
    public static int iv_boost_tip = 2131296693;
    public static int iv_btn_type = 2131296694;
    public static int iv_camera_back = 2131296695;
    public static int iv_camera_me = 2131296696;
    public static int iv_camera_switch = 2131296697;
    public static int iv_cancel = 2131296698;
    public static int iv_certification = 2131296699;
    public static int iv_certification_1 = 2131296700;
    public static int iv_chat = 2131296701;
    public static int iv_chat_show_me_blind = 2131296702;
    public static int iv_check = 2131296703;
    /**
     * iv_check_mark is followed by its _active, _all and _unread variants at 2131296705 to
     * 2131296707. The tv_check_mark variants with the same suffixes sit 947 higher (2131296705 +
     * 947 = 2131297652), and the layout_menu variants sit 313 higher (2131297018). Each offset
     * holds only for the values listed.
     */
    public static int iv_check_mark = 2131296704;
    public static int iv_check_mark_active = 2131296705;
    public static int iv_check_mark_all = 2131296706;
    public static int iv_check_mark_unread = 2131296707;
    public static int iv_choose_from_camera_roll_btn = 2131296708;
    public static int iv_choose_location_btn = 2131296709;
    public static int iv_christmas_cover = 2131296710;
    public static int iv_clock = 2131296711;
    /**
     * iv_close, iv_close_1 and iv_close_all take 2131296712 to 2131296714: the bare name first as
     * a prefix, then the digit suffix, then the letter suffix.
     */
    public static int iv_close = 2131296712;
    public static int iv_close_1 = 2131296713;
    public static int iv_close_all = 2131296714;
    public static int iv_confirm = 2131296715;
    public static int iv_copy = 2131296716;
    public static int iv_current_check_mark = 2131296717;
    public static int iv_def_avatar = 2131296718;
    public static int iv_del = 2131296719;
    public static int iv_del_chat = 2131296720;
    public static int iv_done = 2131296721;
    public static int iv_dot = 2131296722;
    public static int iv_dot_1 = 2131296723;
    public static int iv_edit = 2131296724;
    public static int iv_edit_position = 2131296725;
    public static int iv_effect_bg = 2131296726;
    public static int iv_emoji = 2131296727;
    public static int iv_empty = 2131296728;
    public static int iv_error = 2131296729;
    public static int iv_fb_arrow = 2131296730;
    public static int iv_filter = 2131296731;
    public static int iv_flips_card = 2131296732;
    public static int iv_footer_top = 2131296733;
    public static int iv_front = 2131296734;
    public static int iv_gender = 2131296735;
    public static int iv_gesture = 2131296736;
    public static int iv_gesture_right = 2131296737;
    public static int iv_gesture_up = 2131296738;
    public static int iv_get_start_arrow = 2131296739;
    public static int iv_google_photos_btn = 2131296740;
    public static int iv_guide = 2131296741;
    public static int iv_guide_chat = 2131296742;
    public static int iv_guide_exit = 2131296743;
    public static int iv_guide_like = 2131296744;
    public static int iv_guide_super_like = 2131296745;
    /**
     * iv_guide_swipe_gestures_arrow_left sorts before the two hand fields because 'a' is below
     * 'h'. hand_1 and hand_2 follow at 2131296747 and 2131296748.
     */
    public static int iv_guide_swipe_gestures_arrow_left = 2131296746;
    public static int iv_guide_swipe_gestures_hand_1 = 2131296747;
    public static int iv_guide_swipe_gestures_hand_2 = 2131296748;
    public static int iv_guide_unlike = 2131296749;
    public static int iv_heart = 2131296750;
    public static int iv_help = 2131296751;
    public static int iv_hourglass = 2131296752;
    public static int iv_icon = 2131296753;
    public static int iv_ill = 2131296754;
    public static int iv_ill_unmatch = 2131296755;
    public static int iv_illustration = 2131296756;
    public static int iv_illustration_review = 2131296757;
    public static int iv_info_arrow = 2131296758;
    public static int iv_label = 2131296759;
    public static int iv_label_icon_2 = 2131296760;
    public static int iv_layout_style = 2131296761;
    public static int iv_left = 2131296762;
    public static int iv_like = 2131296763;
    /**
     * iv_like_effect_heart_1 to _3 are consecutive (2131296764 to 2131296766), so heart_1 + (k -
     * 1) gives heart_k for k from 1 to 3. Going to k = 4 would reach iv_loading at 2131296767.
     */
    public static int iv_like_effect_heart_1 = 2131296764;
    public static int iv_like_effect_heart_2 = 2131296765;
    public static int iv_like_effect_heart_3 = 2131296766;
    public static int iv_loading = 2131296767;
    public static int iv_loc_marker = 2131296768;
    public static int iv_location = 2131296769;
    public static int iv_location_arrow = 2131296770;
    public static int iv_location_avatar = 2131296771;
    public static int iv_location_btn = 2131296772;
    public static int iv_location_ic = 2131296773;
    public static int iv_locked = 2131296774;
    public static int iv_maps = 2131296775;
    public static int iv_match_tip = 2131296776;
    public static int iv_me = 2131296777;
    public static int iv_menu_icon = 2131296778;
    public static int iv_microphone = 2131296779;
    public static int iv_more = 2131296780;
    public static int iv_more_chat = 2131296781;
    public static int iv_msg_filter = 2131296782;
    public static int iv_my_likes = 2131296783;
    public static int iv_my_plus_tip = 2131296784;
    /**
     * The iv_nav_ fields include iv_nav_me_save, which the layout_nav_ fields lack, so the two
     * groups do not line up by offset. iv_nav_messages is iv_nav_cards + 4 (2131296789 -
     * 2131296785), but layout_nav_messages is layout_nav_cards + 3 (2131297034 - 2131297031).
     */
    public static int iv_nav_cards = 2131296785;
    public static int iv_nav_for_you = 2131296786;
    public static int iv_nav_me = 2131296787;
    public static int iv_nav_me_save = 2131296788;
    public static int iv_nav_messages = 2131296789;
    public static int iv_no_data_card_ill = 2131296790;
    public static int iv_no_data_filter_ill = 2131296791;
    public static int iv_no_data_ill = 2131296792;
    public static int iv_no_like = 2131296793;
    public static int iv_notification_arrow_right = 2131296794;
    public static int iv_notification_avatar = 2131296795;
    public static int iv_notification_close = 2131296796;
    /**
     * The three iv_notification_new_likes_user avatar fields are consecutive, 2131296797 to
     * 2131296799, ordered by the digit in the middle of each name.
     */
    public static int iv_notification_new_likes_user_1_avatar = 2131296797;
    public static int iv_notification_new_likes_user_2_avatar = 2131296798;
    public static int iv_notification_new_likes_user_3_avatar = 2131296799;
    public static int iv_notification_type = 2131296800;
    public static int iv_notification_welcome_back_arrow_right = 2131296801;
    public static int iv_offense_warning_notification_arrow_right = 2131296802;
    public static int iv_offense_warning_notification_close = 2131296803;
    public static int iv_op = 2131296804;
    public static int iv_op_result_2 = 2131296805;
    public static int iv_op_sticker = 2131296806;
    /**
     * iv_p1 to iv_p4 run from 2131296807 to 2131296810. The layout_p_ fields start at 2 and hold
     * 2131297073 to 2131297075, each 265 above the iv_p field with the same digit (2131296808 +
     * 265 = 2131297073). No layout_p_1 exists to pair with iv_p1.
     */
    public static int iv_p1 = 2131296807;
    public static int iv_p2 = 2131296808;
    public static int iv_p3 = 2131296809;
    public static int iv_p4 = 2131296810;
    public static int iv_passed = 2131296811;
    /**
     * The iv_pay_ names sort by character, not by amount: 10 comes before 1_ because '0' (48) is
     * below '_' (95). The order is therefore 10, 1, 25, 5, 5, 60, at 2131296812 to 2131296817. The
     * layout_pay_ fields keep this order 264 higher, e.g. 2131296812 + 264 = 2131297076.
     */
    public static int iv_pay_10_boosts_check_mark = 2131296812;
    public static int iv_pay_1_boost_check_mark = 2131296813;
    public static int iv_pay_25_super_flips_check_mark = 2131296814;
    public static int iv_pay_5_boosts_check_mark = 2131296815;
    public static int iv_pay_5_super_flips_check_mark = 2131296816;
    public static int iv_pay_60_super_flips_check_mark = 2131296817;
    public static int iv_photo = 2131296818;
    public static int iv_photo_info_arrow = 2131296819;
    public static int iv_plan_b_plus_tip = 2131296820;
    public static int iv_play = 2131296821;
    public static int iv_plus = 2131296822;
    public static int iv_plus_1 = 2131296823;
    /**
     * Here numeric and alphabetical order agree because each amount is one digit.
     * iv_plus_3m_special_check_mark differs from the 3m name only after the m, so it lands between
     * the 3m and 6m entries at 2131296826.
     */
    public static int iv_plus_1m_check_mark = 2131296824;
    public static int iv_plus_3m_check_mark = 2131296825;
    public static int iv_plus_3m_special_check_mark = 2131296826;
    public static int iv_plus_6m_check_mark = 2131296827;
    public static int iv_plus_tip = 2131296828;
    public static int iv_profile_op_chat = 2131296829;
    public static int iv_questions_ill = 2131296830;
    public static int iv_receive_image = 2131296831;
    public static int iv_record_del = 2131296832;
    public static int iv_report = 2131296833;
    public static int iv_report_success = 2131296834;
    public static int iv_retry = 2131296835;
    public static int iv_rewind = 2131296836;
    public static int iv_right = 2131296837;
    public static int iv_right_arrow = 2131296838;
    public static int iv_right_check_mark = 2131296839;
    public static int iv_rotate = 2131296840;
    public static int iv_search_cancel = 2131296841;
    public static int iv_select = 2131296842;
    public static int iv_send = 2131296843;
    public static int iv_send_image = 2131296844;
    public static int iv_setting = 2131296845;
    public static int iv_settings_arrow = 2131296846;
    public static int iv_sf = 2131296847;
    public static int iv_sf_avatar = 2131296848;
    public static int iv_sf_my_avatar = 2131296849;
    public static int iv_sf_send = 2131296850;
    public static int iv_slide_arrow = 2131296851;
    public static int iv_snapchat = 2131296852;
    public static int iv_snapchat_error = 2131296853;
    public static int iv_super_flip = 2131296854;
    public static int iv_super_flip_tip = 2131296855;
    public static int iv_super_flip_tip_arrow = 2131296856;
    public static int iv_super_like = 2131296857;
    public static int iv_switch_to_text = 2131296858;
    public static int iv_switch_to_voice = 2131296859;
    public static int iv_take_a_photo_btn = 2131296860;
    public static int iv_tap_to_refresh = 2131296861;
    public static int iv_text_gesture = 2131296862;
    public static int iv_tip = 2131296863;
    public static int iv_tip_close = 2131296864;
    public static int iv_tip_light = 2131296865;
    public static int iv_top = 2131296866;
    /**
     * iv_undo is a prefix of the two names after it, so the three take 2131296867 to 2131296869,
     * with doodle before mosaic.
     */
    public static int iv_undo = 2131296867;
    public static int iv_undo_doodle = 2131296868;
    public static int iv_undo_mosaic = 2131296869;
    public static int iv_unlike = 2131296870;
    public static int iv_unmatch = 2131296871;
    public static int iv_unmatched_tip = 2131296872;
    public static int iv_user_avatar = 2131296873;
    public static int iv_verification = 2131296874;
    public static int iv_verify = 2131296875;
    public static int iv_verify_avatar = 2131296876;
    public static int iv_view_all_arrow = 2131296877;
    /**
     * The iv_voice_ fields are consecutive from 2131296878 to 2131296883. iv_voice_play_pause
     * follows iv_voice_play because it extends that name.
     */
    public static int iv_voice_del = 2131296878;
    public static int iv_voice_play = 2131296879;
    public static int iv_voice_play_pause = 2131296880;
    public static int iv_voice_save = 2131296881;
    public static int iv_voice_send = 2131296882;
    public static int iv_voice_warning = 2131296883;
    public static int iv_warning_edit = 2131296884;
    /**
     * Last iv_ field, at 2131296885. The next entry, konfettiView, is at 2131296888, leaving
     * 2131296886 and 2131296887 unused.
     */
    public static int iv_wave = 2131296885;
    public static int konfettiView = 2131296888;
    /**
     * layout_1_unblur opens the layout_ run, first again because of the digit. The run is unbroken
     * to layout_web_container: 304 names on the values 2131296891 to 2131297194.
     */
    public static int layout_1_unblur = 2131296891;
    public static int layout_1_unblur_bg = 2131296892;
    public static int layout_about_me_label = 2131296893;
    public static int layout_achieved_task = 2131296894;
    public static int layout_active_user = 2131296895;
    public static int layout_add_a_new_location = 2131296896;
    public static int layout_advanced = 2131296897;
    public static int layout_age_rang = 2131296898;
    public static int layout_album_name = 2131296899;
    public static int layout_album_overview = 2131296900;
    public static int layout_allow = 2131296901;
    public static int layout_anim_and_tip = 2131296902;
    public static int layout_appbar = 2131296903;
    public static int layout_attachment_and_et = 2131296904;
    public static int layout_avatar = 2131296905;
    public static int layout_avatar_base_info = 2131296906;
    public static int layout_avatar_page = 2131296907;
    public static int layout_back = 2131296908;
    public static int layout_backView = 2131296909;
    public static int layout_ban = 2131296910;
    public static int layout_banner = 2131296911;
    public static int layout_base_info = 2131296912;
    public static int layout_basics = 2131296913;
    public static int layout_bg = 2131296914;
    public static int layout_bg_snapchat = 2131296915;
    public static int layout_bio = 2131296916;
    public static int layout_bio_and_voice = 2131296917;
    public static int layout_block = 2131296918;
    /**
     * layout_boost_count precedes layout_boosting because '_' (95) is below 'i' (105). That puts
     * them at 2131296920 and 2131296921, right after layout_boost.
     */
    public static int layout_boost = 2131296919;
    public static int layout_boost_count = 2131296920;
    public static int layout_boosting = 2131296921;
    public static int layout_bottom = 2131296922;
    public static int layout_bottom_info = 2131296923;
    public static int layout_bottom_tip = 2131296924;
    public static int layout_btn_boost = 2131296925;
    public static int layout_btn_get_start = 2131296926;
    public static int layout_btn_google = 2131296927;
    public static int layout_camera_back = 2131296928;
    public static int layout_camera_switch = 2131296929;
    /**
     * layout_card_12 and layout_card_34 are adjacent fields, at 2131296930 and 2131296931. The
     * digits are part of the names and imply no range.
     */
    public static int layout_card_12 = 2131296930;
    public static int layout_card_34 = 2131296931;
    public static int layout_card_root = 2131296932;
    public static int layout_cards = 2131296933;
    public static int layout_change_main_photo = 2131296934;
    public static int layout_chat_bg = 2131296935;
    public static int layout_chat_box = 2131296936;
    /**
     * Names sharing the layout_chat_input_ prefix are placed by their first differing character.
     * bg_unmatch follows bg because it extends it, and voice_bg comes before voice_ready_bg
     * because 'b' is below 'r', giving 2131296937 to 2131296940.
     */
    public static int layout_chat_input_bg = 2131296937;
    public static int layout_chat_input_bg_unmatch = 2131296938;
    public static int layout_chat_input_voice_bg = 2131296939;
    public static int layout_chat_input_voice_ready_bg = 2131296940;
    public static int layout_choose_from_camera_roll = 2131296941;
    public static int layout_choose_item = 2131296942;
    public static int layout_choose_location = 2131296943;
    public static int layout_contact_us = 2131296944;
    public static int layout_content = 2131296945;
    public static int layout_content_new = 2131296946;
    public static int layout_continue = 2131296947;
    public static int layout_crush_root = 2131296948;
    public static int layout_current_location = 2131296949;
    public static int layout_del = 2131296950;
    public static int layout_delete = 2131296951;
    public static int layout_detail = 2131296952;
    public static int layout_doodle = 2131296953;
    public static int layout_edit = 2131296954;
    public static int layout_edit_bg = 2131296955;
    public static int layout_effect_text = 2131296956;
    public static int layout_emoji_list = 2131296957;
    public static int layout_empty = 2131296958;
    public static int layout_expire_tip = 2131296959;
    public static int layout_extra = 2131296960;
    public static int layout_filter = 2131296961;
    public static int layout_filter_empty = 2131296962;
    public static int layout_flips_card = 2131296963;
    public static int layout_footer = 2131296964;
    public static int layout_footer_bg = 2131296965;
    public static int layout_for_you_root = 2131296966;
    public static int layout_gender_info = 2131296967;
    public static int layout_gender_list = 2131296968;
    public static int layout_gesture = 2131296969;
    public static int layout_get_boost = 2131296970;
    public static int layout_get_plan_b_plus = 2131296971;
    public static int layout_get_plus = 2131296972;
    public static int layout_get_super_flip = 2131296973;
    public static int layout_get_unlimited_cards = 2131296974;
    public static int layout_get_unlimited_cards_btn = 2131296975;
    public static int layout_google_photos = 2131296976;
    public static int layout_guide = 2131296977;
    public static int layout_guide_btn = 2131296978;
    public static int layout_guide_btn_tip = 2131296979;
    public static int layout_guide_exit = 2131296980;
    public static int layout_guide_exit_arrow = 2131296981;
    public static int layout_guide_exit_tip = 2131296982;
    public static int layout_guide_op_chat = 2131296983;
    public static int layout_guide_photos = 2131296984;
    public static int layout_guide_photos_btn = 2131296985;
    public static int layout_guide_super_flip = 2131296986;
    public static int layout_icon = 2131296987;
    public static int layout_ignore = 2131296988;
    public static int layout_image = 2131296989;
    public static int layout_init_loading = 2131296990;
    public static int layout_input_info = 2131296991;
    public static int layout_into_me = 2131296992;
    public static int layout_into_me_count = 2131296993;
    public static int layout_item = 2131296994;
    public static int layout_item_bg = 2131296995;
    public static int layout_label = 2131296996;
    public static int layout_left = 2131296997;
    public static int layout_like = 2131296998;
    public static int layout_like_all = 2131296999;
    public static int layout_like_effect = 2131297000;
    public static int layout_liked = 2131297001;
    public static int layout_liked_me = 2131297002;
    public static int layout_likes_you = 2131297003;
    public static int layout_loading = 2131297004;
    public static int layout_loc_marker = 2131297005;
    public static int layout_location = 2131297006;
    public static int layout_location_info = 2131297007;
    public static int layout_location_marker = 2131297008;
    public static int layout_main = 2131297009;
    public static int layout_mask_passed = 2131297010;
    public static int layout_match_container = 2131297011;
    public static int layout_match_new = 2131297012;
    public static int layout_match_new_info = 2131297013;
    public static int layout_match_tip = 2131297014;
    public static int layout_me = 2131297015;
    public static int layout_me_root = 2131297016;
    public static int layout_menu = 2131297017;
    public static int layout_menu_active = 2131297018;
    public static int layout_menu_all = 2131297019;
    public static int layout_menu_unread = 2131297020;
    public static int layout_missed_card = 2131297021;
    public static int layout_more_chat_info = 2131297022;
    public static int layout_msg_container = 2131297023;
    public static int layout_msg_root = 2131297024;
    /**
     * hello, hi and hry are ordered by their second letters, 'e', 'i' and 'r', giving 2131297025
     * to 2131297027.
     */
    public static int layout_msg_temple_hello = 2131297025;
    public static int layout_msg_temple_hi = 2131297026;
    public static int layout_msg_temple_hry = 2131297027;
    public static int layout_my_likes = 2131297028;
    public static int layout_my_plus = 2131297029;
    public static int layout_nav = 2131297030;
    public static int layout_nav_cards = 2131297031;
    public static int layout_nav_for_you = 2131297032;
    public static int layout_nav_me = 2131297033;
    public static int layout_nav_messages = 2131297034;
    public static int layout_new_data_coming = 2131297035;
    public static int layout_no_avatar = 2131297036;
    public static int layout_no_data = 2131297037;
    public static int layout_no_data_boosting = 2131297038;
    public static int layout_no_data_likes = 2131297039;
    public static int layout_no_data_not_boost = 2131297040;
    /**
     * layout_no_date_match has 'e' where layout_no_data has 'a', so it follows layout_no_data and
     * its three extensions (2131297037 to 2131297040) at 2131297041.
     */
    public static int layout_no_date_match = 2131297041;
    public static int layout_normal_op = 2131297042;
    public static int layout_notification_tip = 2131297043;
    public static int layout_notification_tip_like_chat = 2131297044;
    public static int layout_notification_tip_welcome_back = 2131297045;
    public static int layout_notification_welcome_back_new_likes_user = 2131297046;
    public static int layout_notify = 2131297047;
    public static int layout_offense_warning_notification_tip = 2131297048;
    public static int layout_online_state = 2131297049;
    public static int layout_online_state_1 = 2131297050;
    public static int layout_only_question = 2131297051;
    public static int layout_op = 2131297052;
    public static int layout_op_bottom = 2131297053;
    public static int layout_op_bottom_rejected = 2131297054;
    public static int layout_op_chat = 2131297055;
    public static int layout_op_limited_chat = 2131297056;
    public static int layout_op_result = 2131297057;
    public static int layout_op_result_2 = 2131297058;
    public static int layout_op_result_liked = 2131297059;
    public static int layout_op_result_passed = 2131297060;
    public static int layout_op_result_super_flipped = 2131297061;
    public static int layout_op_rewind = 2131297062;
    public static int layout_op_super_flip = 2131297063;
    public static int layout_op_take_photo = 2131297064;
    public static int layout_op_upload_photo = 2131297065;
    public static int layout_other = 2131297066;
    public static int layout_other_info = 2131297067;
    /**
     * layout_overlay is directly followed by its four numbered variants, so layout_overlay + k
     * gives layout_overlay_k for k from 1 to 4; 2131297068 + 4 = 2131297072.
     */
    public static int layout_overlay = 2131297068;
    public static int layout_overlay_1 = 2131297069;
    public static int layout_overlay_2 = 2131297070;
    public static int layout_overlay_3 = 2131297071;
    public static int layout_overlay_4 = 2131297072;
    public static int layout_p_2 = 2131297073;
    public static int layout_p_3 = 2131297074;
    public static int layout_p_4 = 2131297075;
    /**
     * The layout_pay_ fields form a run of six, but the tv_pay_ fields for the same amounts do not
     * match it. Each amount there has two or three names, so no single offset leads from a
     * layout_pay_ field to a tv_pay_ field.
     */
    public static int layout_pay_10_boosts = 2131297076;
    public static int layout_pay_1_boost = 2131297077;
    public static int layout_pay_25_super_flips = 2131297078;
    public static int layout_pay_5_boosts = 2131297079;
    public static int layout_pay_5_super_flips = 2131297080;
    public static int layout_pay_60_super_flips = 2131297081;
    public static int layout_photo = 2131297082;
    public static int layout_photo_info = 2131297083;
    public static int layout_photo_info_right = 2131297084;
    public static int layout_photo_num_info = 2131297085;
    public static int layout_pic = 2131297086;
    public static int layout_picker = 2131297087;
    public static int layout_picture_info = 2131297088;
    public static int layout_play = 2131297089;
    /**
     * Unlike the tv_plus_ plans, the layout_plus_ plans differ in size: 1m and 6m each have a base
     * and _bg, while 3m also has _desc. So layout_plus_3m is layout_plus_1m + 2 (2131297092 -
     * 2131297090), but layout_plus_6m is layout_plus_3m + 3 (2131297095 - 2131297092).
     */
    public static int layout_plus_1m = 2131297090;
    public static int layout_plus_1m_bg = 2131297091;
    public static int layout_plus_3m = 2131297092;
    public static int layout_plus_3m_bg = 2131297093;
    public static int layout_plus_3m_desc = 2131297094;
    public static int layout_plus_6m = 2131297095;
    public static int layout_plus_6m_bg = 2131297096;
    public static int layout_privilege_info = 2131297097;
    public static int layout_question_and_answer = 2131297098;
    public static int layout_questions = 2131297099;
    public static int layout_questions_tip = 2131297100;
    public static int layout_ready_to_boost = 2131297101;
    public static int layout_recent = 2131297102;
    public static int layout_record = 2131297103;
    public static int layout_record_audio_view = 2131297104;
    public static int layout_record_bg = 2131297105;
    public static int layout_record_btn = 2131297106;
    public static int layout_record_effect = 2131297107;
    public static int layout_record_op = 2131297108;
    public static int layout_record_ready = 2131297109;
    public static int layout_record_start = 2131297110;
    public static int layout_record_tip = 2131297111;
    public static int layout_report = 2131297112;
    public static int layout_report_success = 2131297113;
    public static int layout_results = 2131297114;
    public static int layout_retry = 2131297115;
    public static int layout_right = 2131297116;
    public static int layout_right_2 = 2131297117;
    public static int layout_root = 2131297118;
    public static int layout_root_more = 2131297119;
    public static int layout_sc_content = 2131297120;
    public static int layout_search = 2131297121;
    public static int layout_send = 2131297122;
    public static int layout_send_msg = 2131297123;
    public static int layout_send_tip = 2131297124;
    public static int layout_sensitive = 2131297125;
    public static int layout_set = 2131297126;
    public static int layout_sf = 2131297127;
    public static int layout_sf_bottom = 2131297128;
    public static int layout_sf_chat = 2131297129;
    public static int layout_sf_tip = 2131297130;
    public static int layout_show_active_status = 2131297131;
    public static int layout_show_active_status_1 = 2131297132;
    public static int layout_show_me = 2131297133;
    public static int layout_show_me_on_the_map = 2131297134;
    public static int layout_show_read_receipts_tip = 2131297135;
    public static int layout_sign_out = 2131297136;
    public static int layout_skeleton = 2131297137;
    public static int layout_skip = 2131297138;
    public static int layout_snapchat = 2131297139;
    public static int layout_snapchat_item = 2131297140;
    public static int layout_ssl = 2131297141;
    public static int layout_sub_op = 2131297142;
    public static int layout_super_flip = 2131297143;
    public static int layout_super_flipped = 2131297144;
    public static int layout_sv_content = 2131297145;
    public static int layout_switch_style = 2131297146;
    public static int layout_switch_to_text = 2131297147;
    public static int layout_tab = 2131297148;
    public static int layout_tab_for_you = 2131297149;
    public static int layout_tab_me_premium_info = 2131297150;
    public static int layout_tag = 2131297151;
    public static int layout_take_a_photo = 2131297152;
    public static int layout_task_and_photo_info = 2131297153;
    public static int layout_text_gesture_tips = 2131297154;
    public static int layout_time = 2131297155;
    public static int layout_tip = 2131297156;
    public static int layout_title = 2131297157;
    public static int layout_title_liked_me = 2131297158;
    public static int layout_title_message = 2131297159;
    public static int layout_to_chat = 2131297160;
    public static int layout_tomorrow = 2131297161;
    public static int layout_top = 2131297162;
    public static int layout_top_avatar = 2131297163;
    public static int layout_top_bar = 2131297164;
    public static int layout_top_base_info = 2131297165;
    public static int layout_top_div = 2131297166;
    public static int layout_top_indicator = 2131297167;
    public static int layout_top_info = 2131297168;
    public static int layout_top_search = 2131297169;
    public static int layout_top_tip = 2131297170;
    public static int layout_undo = 2131297171;
    public static int layout_unfinished_task = 2131297172;
    public static int layout_unlike = 2131297173;
    public static int layout_unlock_advance_filters = 2131297174;
    public static int layout_unmatch = 2131297175;
    public static int layout_unmatch_support = 2131297176;
    public static int layout_unmatched_tip = 2131297177;
    /**
     * layout_upload_failed is followed by _1 to _4 at 2131297179 to 2131297182. The
     * tv_upload_failed fields repeat the same five names 827 higher, e.g. 2131297178 + 827 =
     * 2131298005.
     */
    public static int layout_upload_failed = 2131297178;
    public static int layout_upload_failed_1 = 2131297179;
    public static int layout_upload_failed_2 = 2131297180;
    public static int layout_upload_failed_3 = 2131297181;
    public static int layout_upload_failed_4 = 2131297182;
    public static int layout_verified_pro = 2131297183;
    public static int layout_view_all = 2131297184;
    public static int layout_view_all_likes = 2131297185;
    public static int layout_view_all_profiles = 2131297186;
    public static int layout_view_all_root = 2131297187;
    public static int layout_voice = 2131297188;
    public static int layout_voice_info = 2131297189;
    public static int layout_voice_player_root = 2131297190;
    public static int layout_voice_wave = 2131297191;
    public static int layout_want_to_sign_out = 2131297192;
    public static int layout_wave = 2131297193;
    /**
     * layout_web_container at 2131297194 closes the layout_ run, and left follows at the very next
     * value, 2131297195.
     */
    public static int layout_web_container = 2131297194;
    /**
     * Lowercase left, right, top and bottom are spread across the table (2131297195, 2131297439,
     * 2131297598, 2131296393). They share nothing with LEFT, RIGHT, TOP and BOTTOM or with the bl_
     * fields, so each must be named directly.
     */
    public static int left = 2131297195;
    public static int line = 2131297198;
    public static int loading = 2131297207;
    public static int loading_tv = 2131297210;
    public static int lucky_cards_view = 2131297212;
    public static int magic_indicator = 2131297213;
    public static int magic_indicator_me = 2131297214;
    public static int map = 2131297215;
    public static int mask = 2131297216;
    /**
     * match_parent is an identifier like its neighbours, at 2131297218, not a size; wrap_content
     * holds 2131298131. Both are positive, and in this table their names carry no special meaning.
     */
    public static int match_parent = 2131297218;
    /**
     * measurement_unit_dis and measurement_unit_height are adjacent, at 2131297238 and 2131297239.
     * The 19 numbers after match_parent, 2131297219 to 2131297237, belong to no field.
     */
    public static int measurement_unit_dis = 2131297238;
    public static int measurement_unit_height = 2131297239;
    public static int mil = 2131297243;
    public static int msg_filer_view = 2131297253;
    public static int msv = 2131297254;
    public static int nested_scrv = 2131297284;
    public static int nine = 2131297286;
    public static int no_photo_view = 2131297288;
    public static int notif_small = 2131297291;
    public static int num_progress_bar = 2131297295;
    public static int number = 2131297296;
    public static int offense_warning_info_part_3 = 2131297298;
    public static int one = 2131297300;
    public static int other = 2131297301;
    public static int oval = 2131297304;
    public static int overlay = 2131297305;
    /**
     * passcode_view sorts after passcode_dot_view and passcode_input_view because 'v' is above 'd'
     * and 'i'. The shortest name is therefore last here, at 2131297314.
     */
    public static int passcode_dot_view = 2131297312;
    public static int passcode_input_view = 2131297313;
    public static int passcode_view = 2131297314;
    public static int pay_show_upgraded_layout = 2131297318;
    public static int pay_show_upgraded_top_layout = 2131297319;
    public static int pay_top_layout = 2131297320;
    /**
     * avatar1 and its _layout partner come before avatar2, so pay_top_show_avatar2 is
     * pay_top_show_avatar1 + 2 (2131297323 - 2131297321), and each _layout field is its avatar
     * field plus 1.
     */
    public static int pay_top_show_avatar1 = 2131297321;
    public static int pay_top_show_avatar1_layout = 2131297322;
    public static int pay_top_show_avatar2 = 2131297323;
    public static int pay_top_show_avatar2_layout = 2131297324;
    public static int pb_loading = 2131297325;
    public static int pb_voice_play = 2131297326;
    public static int pet_answer = 2131297330;
    public static int pet_bio = 2131297331;
    public static int photo_gallery_rl = 2131297332;
    public static int photo_gallery_select = 2131297333;
    public static int photo_pick_rl = 2131297334;
    public static int photo_view = 2131297335;
    public static int photos_recycler_view = 2131297336;
    /**
     * The picker_ fields are consecutive, 2131297337 to 2131297344, in alphabetical order.
     * picker_day, picker_month and picker_year happen to rise in that order (2131297338,
     * 2131297342, 2131297344), but they are not adjacent, because four other picker_ names fall
     * between them.
     */
    public static int picker_age = 2131297337;
    public static int picker_day = 2131297338;
    public static int picker_ft = 2131297339;
    public static int picker_height = 2131297340;
    public static int picker_in = 2131297341;
    public static int picker_month = 2131297342;
    public static int picker_snapchat_time = 2131297343;
    public static int picker_year = 2131297344;
    /**
     * The piv_ fields are one unbroken run of 28 names, from 2131297346 to 2131297373. Inner
     * capitals sort by code, so piv_bodyType precedes piv_boost ('d' below 'o'), and
     * piv_stdPositive precedes piv_stdTesting ('P' below 'T').
     */
    public static int piv_adv_filter = 2131297346;
    public static int piv_age = 2131297347;
    public static int piv_bodyType = 2131297348;
    public static int piv_boost = 2131297349;
    public static int piv_change_location = 2131297350;
    public static int piv_chat = 2131297351;
    public static int piv_drinking = 2131297352;
    public static int piv_drugs = 2131297353;
    public static int piv_education = 2131297354;
    public static int piv_ethnicity = 2131297355;
    public static int piv_explore_active_user = 2131297356;
    public static int piv_height = 2131297357;
    public static int piv_job_title = 2131297358;
    public static int piv_occupation = 2131297359;
    public static int piv_privacy = 2131297360;
    public static int piv_read_receipts = 2131297361;
    public static int piv_relationship = 2131297362;
    public static int piv_religion = 2131297363;
    public static int piv_rewind = 2131297364;
    public static int piv_school = 2131297365;
    public static int piv_smoking = 2131297366;
    public static int piv_stand_out = 2131297367;
    public static int piv_stdPositive = 2131297368;
    public static int piv_stdTesting = 2131297369;
    public static int piv_super_flips = 2131297370;
    public static int piv_view_active_status = 2131297371;
    public static int piv_view_more_matches = 2131297372;
    public static int piv_who_likes_you = 2131297373;
    /**
     * progress, at 2131297397, is directly followed by progress_1 to progress_4, so progress + k
     * gives progress_k for k from 1 to 4. After progress_circle at 2131297403, the numbers
     * 2131297404 and 2131297405 are unused, and progress_me resumes at 2131297406.
     */
    public static int progress = 2131297397;
    public static int progress_1 = 2131297398;
    public static int progress_2 = 2131297399;
    public static int progress_3 = 2131297400;
    public static int progress_4 = 2131297401;
    public static int progress_bar = 2131297402;
    public static int progress_circle = 2131297403;
    public static int progress_me = 2131297406;
    public static int progress_other = 2131297407;
    public static int progress_rewind = 2131297408;
    /**
     * The three push_notification_ fields are consecutive, 2131297409 to 2131297411, ordered
     * content, icon, title by their suffixes.
     */
    public static int push_notification_content = 2131297409;
    public static int push_notification_icon = 2131297410;
    public static int push_notification_title = 2131297411;
    public static int range = 2131297413;
    /**
     * The five rb_ fields run 2131297415 to 2131297419 in the order doodle, emoji, filter, mosaic,
     * text. A position index from rb_doodle follows that alphabetical order.
     */
    public static int rb_doodle = 2131297415;
    public static int rb_emoji = 2131297416;
    public static int rb_filter = 2131297417;
    public static int rb_mosaic = 2131297418;
    public static int rb_text = 2131297419;
    public static int rbv_avatar = 2131297420;
    public static int record_audio_view = 2131297421;
    public static int rect = 2131297422;
    /**
     * recycler_view and its seven extensions are consecutive, 2131297425 to 2131297432, with the
     * bare name first because it is a prefix of the others.
     */
    public static int recycler_view = 2131297425;
    public static int recycler_view_emoji = 2131297426;
    public static int recycler_view_filter = 2131297427;
    public static int recycler_view_liked_me = 2131297428;
    public static int recycler_view_msg = 2131297429;
    public static int recycler_view_qa = 2131297430;
    public static int recycler_view_recent_contacts = 2131297431;
    public static int recycler_view_recent_location = 2131297432;
    /**
     * refreshLayout holds 2131297433 and rg_modes holds 2131297438, so the four numbers between
     * them are unused.
     */
    public static int refreshLayout = 2131297433;
    public static int rg_modes = 2131297438;
    public static int right = 2131297439;
    public static int ring = 2131297443;
    public static int rv = 2131297446;
    public static int scpv = 2131297452;
    /**
     * scrollView and scroll_view differ only in spelling, yet they are separate fields one apart,
     * 2131297457 and 2131297458. 'V' (86) sorts below '_' (95), so the camel-case name comes
     * first.
     */
    public static int scrollView = 2131297457;
    public static int scroll_view = 2131297458;
    public static int secondDigitHours = 2131297470;
    public static int secondDigitMinute = 2131297471;
    public static int secondDigitSecond = 2131297472;
    /**
     * seek_bar is a prefix of seek_bar_age_range and seek_bar_voice, so the three run 2131297473
     * to 2131297475 in that order.
     */
    public static int seek_bar = 2131297473;
    public static int seek_bar_age_range = 2131297474;
    public static int seek_bar_voice = 2131297475;
    public static int seven = 2131297480;
    public static int shadow_layout_nav = 2131297481;
    public static int showWhenTouch = 2131297486;
    public static int sides = 2131297487;
    public static int simpleRatingBar = 2131297488;
    public static int single = 2131297490;
    /**
     * single (2131297490) is a prefix of singleLine (2131297491) and sorts first, while doubleLine
     * sits far back at 2131296534.
     */
    public static int singleLine = 2131297491;
    public static int six = 2131297492;
    public static int sl_cbn = 2131297494;
    public static int sl_snapchat = 2131297495;
    public static int srl_classics_progress = 2131297514;
    public static int surfaceView = 2131297531;
    public static int sv = 2131297533;
    public static int sv_msg_temple = 2131297534;
    public static int sv_tip = 2131297536;
    /**
     * The switch_ fields form an unbroken run of 13, from switch_auto_update at 2131297540 to
     * switch_verified_only at 2131297552. Each name must be used exactly as spelled here.
     */
    public static int switch_auto_update = 2131297540;
    public static int switch_enable_push_notifications = 2131297541;
    public static int switch_expand_distance = 2131297542;
    public static int switch_extra_flips_only = 2131297543;
    public static int switch_hide_vip = 2131297544;
    public static int switch_sensitive = 2131297545;
    public static int switch_setting_hide_my_profile = 2131297546;
    public static int switch_setting_messages = 2131297547;
    public static int switch_setting_new_likes = 2131297548;
    public static int switch_setting_new_matches = 2131297549;
    public static int switch_setting_profile_status = 2131297550;
    public static int switch_show_mo_on_the_map = 2131297551;
    public static int switch_verified_only = 2131297552;
    /**
     * targetView, at 2131297567, follows switch_verified_only (2131297552), leaving the 14 numbers
     * from 2131297553 to 2131297566 unused.
     */
    public static int targetView = 2131297567;
    public static int task_progress = 2131297568;
    public static int three = 2131297591;
    public static int top = 2131297598;
    public static int top_bar = 2131297600;
    public static int top_layout = 2131297601;
    /**
     * tv_1_unblur opens the tv_ names at 2131297612, and they end with tv_welcome at 2131298025.
     * That span holds 414 numbers but only 412 tv_ fields, because 2131297769 and 2131297885 are
     * unused inside it, so a range test would also accept those two values.
     */
    public static int tv_1_unblur = 2131297612;
    public static int tv_1_unblur_price = 2131297613;
    public static int tv_about_task_progress = 2131297614;
    public static int tv_achieved = 2131297615;
    public static int tv_add_a_photo = 2131297616;
    public static int tv_add_more_photos = 2131297617;
    public static int tv_add_new_location = 2131297618;
    public static int tv_add_or_edit_photo = 2131297619;
    public static int tv_address = 2131297620;
    public static int tv_age = 2131297621;
    public static int tv_age_1 = 2131297622;
    public static int tv_age_tip = 2131297623;
    public static int tv_agreement_text = 2131297624;
    public static int tv_album_name = 2131297625;
    public static int tv_album_size = 2131297626;
    public static int tv_all_unlimited_features = 2131297627;
    public static int tv_allow = 2131297628;
    public static int tv_answer = 2131297629;
    public static int tv_answer_questions = 2131297630;
    public static int tv_audio_duration = 2131297631;
    public static int tv_auto_update = 2131297632;
    public static int tv_auto_update_tip = 2131297633;
    public static int tv_banned_reason_label = 2131297634;
    public static int tv_banned_title = 2131297635;
    public static int tv_banner_desc = 2131297636;
    public static int tv_banner_title = 2131297637;
    public static int tv_bio = 2131297638;
    public static int tv_block = 2131297639;
    public static int tv_boost = 2131297640;
    public static int tv_boost_count = 2131297641;
    public static int tv_boosting = 2131297642;
    public static int tv_boosting_tip = 2131297643;
    public static int tv_buy_more = 2131297644;
    public static int tv_buy_more_boost = 2131297645;
    public static int tv_camera = 2131297646;
    public static int tv_cancel = 2131297647;
    public static int tv_change_main_photo = 2131297648;
    public static int tv_chat = 2131297649;
    public static int tv_chat_time = 2131297650;
    public static int tv_chat_time_simple = 2131297651;
    public static int tv_check_mark_active = 2131297652;
    public static int tv_check_mark_all = 2131297653;
    public static int tv_check_mark_unread = 2131297654;
    public static int tv_choose_from_camera_roll = 2131297655;
    public static int tv_choose_location = 2131297656;
    public static int tv_city = 2131297657;
    public static int tv_complete_profile = 2131297658;
    public static int tv_confirm = 2131297659;
    public static int tv_connect_account = 2131297660;
    public static int tv_connect_account_title = 2131297661;
    public static int tv_contact_us = 2131297662;
    public static int tv_contact_us_at = 2131297663;
    public static int tv_continue = 2131297664;
    public static int tv_copy = 2131297665;
    /**
     * tv_count_down_dot, tv_count_down_h and tv_count_down_m are consecutive, 2131297666 to
     * 2131297668, ordered by their suffixes.
     */
    public static int tv_count_down_dot = 2131297666;
    public static int tv_count_down_h = 2131297667;
    public static int tv_count_down_m = 2131297668;
    public static int tv_crush = 2131297669;
    public static int tv_cur_location_label = 2131297670;
    public static int tv_current_location_address = 2131297671;
    public static int tv_current_location_city = 2131297672;
    public static int tv_del_chat = 2131297673;
    public static int tv_delete = 2131297674;
    public static int tv_delete_account = 2131297675;
    public static int tv_delete_account_title = 2131297676;
    public static int tv_desc = 2131297677;
    public static int tv_desc_hint = 2131297678;
    public static int tv_dis = 2131297679;
    public static int tv_distance = 2131297680;
    public static int tv_dlg_info = 2131297681;
    public static int tv_dlg_title = 2131297682;
    public static int tv_done = 2131297683;
    public static int tv_edit_my_profile = 2131297684;
    public static int tv_edit_profile = 2131297685;
    public static int tv_effect_2 = 2131297686;
    public static int tv_effect_text = 2131297687;
    public static int tv_emoji = 2131297688;
    public static int tv_empty = 2131297689;
    public static int tv_empty_title = 2131297690;
    public static int tv_ex_desc = 2131297691;
    public static int tv_expire_tip = 2131297692;
    public static int tv_expired = 2131297693;
    public static int tv_expired_tag = 2131297694;
    public static int tv_extra_flips_only = 2131297695;
    public static int tv_extra_turn_info = 2131297696;
    public static int tv_extra_turn_time = 2131297697;
    public static int tv_fb = 2131297698;
    public static int tv_filter_empty_tip = 2131297699;
    public static int tv_filter_type = 2131297700;
    public static int tv_flip_title = 2131297701;
    public static int tv_flipped = 2131297702;
    public static int tv_footer_info = 2131297703;
    public static int tv_footer_subscribe_to_elite = 2131297704;
    public static int tv_footer_title = 2131297705;
    /**
     * tv_gender, tv_gender_1, tv_gender_2 and tv_gender_2_1 take 2131297706 to 2131297709. As with
     * the avatar fields, a _2_1 name directly follows its _2 base.
     */
    public static int tv_gender = 2131297706;
    public static int tv_gender_1 = 2131297707;
    public static int tv_gender_2 = 2131297708;
    public static int tv_gender_2_1 = 2131297709;
    public static int tv_gender_distance_time = 2131297710;
    public static int tv_get_active_status = 2131297711;
    public static int tv_get_active_status_1 = 2131297712;
    public static int tv_get_boost = 2131297713;
    public static int tv_get_boost_info = 2131297714;
    public static int tv_get_matches = 2131297715;
    public static int tv_get_more_likes = 2131297716;
    public static int tv_get_plan_b_plus = 2131297717;
    public static int tv_get_plan_b_plus_intro = 2131297718;
    public static int tv_get_plan_b_plus_stopwatch = 2131297719;
    public static int tv_get_plus = 2131297720;
    public static int tv_get_plus_intro = 2131297721;
    public static int tv_get_read_receipts = 2131297722;
    public static int tv_get_started = 2131297723;
    public static int tv_get_super_flip = 2131297724;
    public static int tv_get_unlimited_cards = 2131297725;
    public static int tv_get_ver_info = 2131297726;
    public static int tv_get_ver_title = 2131297727;
    public static int tv_google = 2131297728;
    public static int tv_google_photos = 2131297729;
    public static int tv_got_it = 2131297730;
    public static int tv_grammar_guardian_tip = 2131297731;
    public static int tv_guide_info_1 = 2131297732;
    public static int tv_guide_info_2 = 2131297733;
    public static int tv_guide_tip_info = 2131297734;
    public static int tv_guide_tip_title = 2131297735;
    public static int tv_guide_title = 2131297736;
    public static int tv_height = 2131297737;
    public static int tv_help = 2131297738;
    public static int tv_hide_me = 2131297739;
    public static int tv_hide_vip_tip = 2131297740;
    public static int tv_hint = 2131297741;
    public static int tv_hit = 2131297742;
    public static int tv_hold_tip = 2131297743;
    public static int tv_index = 2131297744;
    public static int tv_info = 2131297745;
    public static int tv_info_1 = 2131297746;
    public static int tv_info_2 = 2131297747;
    public static int tv_info_3 = 2131297748;
    public static int tv_input_tip = 2131297749;
    public static int tv_into_me_count = 2131297750;
    public static int tv_into_me_tag = 2131297751;
    public static int tv_just_send_a_like = 2131297752;
    public static int tv_kasual_id = 2131297753;
    public static int tv_kasual_id_title = 2131297754;
    public static int tv_kasual_title = 2131297755;
    public static int tv_label = 2131297756;
    public static int tv_label_about_me = 2131297757;
    public static int tv_label_account = 2131297758;
    public static int tv_label_my_photos = 2131297759;
    public static int tv_label_privacy = 2131297760;
    public static int tv_label_questions = 2131297761;
    public static int tv_language = 2131297762;
    public static int tv_later = 2131297763;
    public static int tv_liked = 2131297764;
    public static int tv_liked_num = 2131297765;
    /**
     * tv_line_1_part_2 sorts before tv_line_2_part_1 because the first difference is '1' against
     * '2'. After tv_line_2_part_1 at 2131297768, the value 2131297769 is unused, one of the two
     * holes in the tv_ run.
     */
    public static int tv_line_1 = 2131297766;
    public static int tv_line_1_part_2 = 2131297767;
    public static int tv_line_2_part_1 = 2131297768;
    public static int tv_loading_tip = 2131297770;
    public static int tv_location = 2131297771;
    public static int tv_location_1 = 2131297772;
    public static int tv_location_address = 2131297773;
    public static int tv_location_city = 2131297774;
    public static int tv_location_text = 2131297775;
    public static int tv_lucky_cards = 2131297776;
    public static int tv_match_new_info = 2131297777;
    public static int tv_match_new_title = 2131297778;
    public static int tv_match_or_like_time = 2131297779;
    public static int tv_match_sub_tip = 2131297780;
    public static int tv_match_tip = 2131297781;
    public static int tv_menu_title = 2131297782;
    public static int tv_messages = 2131297783;
    public static int tv_miss_btn = 2131297784;
    public static int tv_miss_info = 2131297785;
    public static int tv_miss_title = 2131297786;
    public static int tv_month_unit = 2131297787;
    public static int tv_more_chat_title = 2131297788;
    public static int tv_more_count = 2131297789;
    public static int tv_move_and_scale = 2131297790;
    public static int tv_msg = 2131297791;
    public static int tv_msg_unread_count = 2131297792;
    public static int tv_my_likes = 2131297793;
    public static int tv_my_plus = 2131297794;
    public static int tv_my_plus_intro = 2131297795;
    public static int tv_name = 2131297796;
    public static int tv_name_1 = 2131297797;
    public static int tv_nav_messages = 2131297798;
    public static int tv_new_likes = 2131297799;
    public static int tv_new_matches = 2131297800;
    public static int tv_no = 2131297801;
    public static int tv_no_data_msg = 2131297802;
    public static int tv_no_data_msg_2 = 2131297803;
    public static int tv_no_data_sub_title = 2131297804;
    public static int tv_no_data_tip = 2131297805;
    public static int tv_no_data_tip_title = 2131297806;
    public static int tv_no_data_title = 2131297807;
    public static int tv_no_data_title_2 = 2131297808;
    public static int tv_no_date_match_tip = 2131297809;
    public static int tv_no_nudes = 2131297810;
    public static int tv_not_now = 2131297811;
    public static int tv_notification_info = 2131297812;
    public static int tv_notification_title = 2131297813;
    public static int tv_notification_welcome_back_info = 2131297814;
    public static int tv_notification_welcome_back_title = 2131297815;
    public static int tv_notify_tip = 2131297816;
    public static int tv_offense_warning_info = 2131297817;
    public static int tv_offense_warning_info_part_2_mind_1 = 2131297818;
    public static int tv_offense_warning_info_part_2_mind_2 = 2131297819;
    public static int tv_offense_warning_info_part_2_mind_3 = 2131297820;
    public static int tv_offense_warning_notification_learn_more = 2131297821;
    public static int tv_offense_warning_notification_title = 2131297822;
    public static int tv_offense_warning_title = 2131297823;
    public static int tv_ok = 2131297824;
    public static int tv_online_state = 2131297825;
    public static int tv_online_state_1 = 2131297826;
    public static int tv_op_chat = 2131297827;
    public static int tv_op_limited_chat = 2131297828;
    public static int tv_open_setting = 2131297829;
    public static int tv_or_start_a_chat = 2131297830;
    public static int tv_passcode_error_tip = 2131297831;
    public static int tv_passcode_info = 2131297832;
    public static int tv_passcode_title = 2131297833;
    public static int tv_passed_count = 2131297834;
    public static int tv_passed_tip = 2131297835;
    public static int tv_past_time = 2131297836;
    /**
     * Label fields do not sit in a fixed place relative to their amount. tv_pay_10_boost_label
     * (2131297837) precedes tv_pay_10_boosts because '_' is below 's', while tv_pay_1_boost
     * (2131297840) precedes tv_pay_1_boost_label because it is a prefix. Code that finds a label
     * by adding or subtracting 1 would need opposite directions for these two.
     */
    public static int tv_pay_10_boost_label = 2131297837;
    public static int tv_pay_10_boosts = 2131297838;
    public static int tv_pay_10_boosts_price = 2131297839;
    public static int tv_pay_1_boost = 2131297840;
    public static int tv_pay_1_boost_label = 2131297841;
    public static int tv_pay_1_boost_price = 2131297842;
    /**
     * For the super flip amounts, the bare name is a prefix of both _label and _price, so each
     * trio runs name, label, price in a row, e.g. 2131297843 to 2131297845 for 25.
     */
    public static int tv_pay_25_super_flips = 2131297843;
    public static int tv_pay_25_super_flips_label = 2131297844;
    public static int tv_pay_25_super_flips_price = 2131297845;
    public static int tv_pay_5_boost_label = 2131297846;
    public static int tv_pay_5_boosts = 2131297847;
    public static int tv_pay_5_boosts_price = 2131297848;
    public static int tv_pay_5_super_flips = 2131297849;
    public static int tv_pay_5_super_flips_label = 2131297850;
    public static int tv_pay_5_super_flips_price = 2131297851;
    public static int tv_pay_60_super_flips = 2131297852;
    public static int tv_pay_60_super_flips_label = 2131297853;
    public static int tv_pay_60_super_flips_price = 2131297854;
    public static int tv_pay_tips = 2131297855;
    public static int tv_pay_title = 2131297856;
    public static int tv_photo_num = 2131297857;
    public static int tv_photos = 2131297858;
    public static int tv_photos_task_progress = 2131297859;
    public static int tv_picture_num = 2131297860;
    public static int tv_plan_b_top_off = 2131297861;
    public static int tv_plan_b_top_stopwatch = 2131297862;
    public static int tv_plan_b_top_tip = 2131297863;
    /**
     * Each tv_plus_ plan has exactly five fields, base, _month, _price, _price_org and _selected,
     * so the three plans start 5 apart. tv_plus_3m_price = tv_plus_1m_price + 5 = 2131297866 + 5 =
     * 2131297871, and the 6m one adds 5 more, reaching 2131297876.
     */
    public static int tv_plus_1m = 2131297864;
    public static int tv_plus_1m_month = 2131297865;
    public static int tv_plus_1m_price = 2131297866;
    public static int tv_plus_1m_price_org = 2131297867;
    public static int tv_plus_1m_selected = 2131297868;
    public static int tv_plus_3m = 2131297869;
    public static int tv_plus_3m_month = 2131297870;
    public static int tv_plus_3m_price = 2131297871;
    public static int tv_plus_3m_price_org = 2131297872;
    public static int tv_plus_3m_selected = 2131297873;
    public static int tv_plus_6m = 2131297874;
    public static int tv_plus_6m_month = 2131297875;
    public static int tv_plus_6m_price = 2131297876;
    public static int tv_plus_6m_price_org = 2131297877;
    public static int tv_plus_6m_selected = 2131297878;
    /**
     * tv_plus_month comes after all three plans because 'm' is above '1', '3' and '6'. It sits at
     * 2131297879, right after tv_plus_6m_selected, so stepping 5 past the 6m block finds no fourth
     * plan.
     */
    public static int tv_plus_month = 2131297879;
    public static int tv_possible_reasons = 2131297880;
    public static int tv_primary = 2131297881;
    public static int tv_profile_strength = 2131297882;
    public static int tv_profile_title = 2131297883;
    /**
     * tv_progress_text, at 2131297884, is followed by tv_question at 2131297886; 2131297885 is the
     * second unused number inside the tv_ run.
     */
    public static int tv_progress_text = 2131297884;
    public static int tv_question = 2131297886;
    public static int tv_question_task_progress = 2131297887;
    public static int tv_questions = 2131297888;
    public static int tv_questions_only = 2131297889;
    public static int tv_questions_tip = 2131297890;
    public static int tv_rate_review = 2131297891;
    public static int tv_ready_boost = 2131297892;
    public static int tv_reasons = 2131297893;
    public static int tv_receive_text = 2131297894;
    public static int tv_recent_label = 2131297895;
    public static int tv_record_time = 2131297896;
    public static int tv_record_tip = 2131297897;
    public static int tv_refresh = 2131297898;
    public static int tv_region_country = 2131297899;
    public static int tv_relation_time = 2131297900;
    public static int tv_remain_word = 2131297901;
    public static int tv_remind_me_later = 2131297902;
    public static int tv_replace_photo = 2131297903;
    public static int tv_report = 2131297904;
    public static int tv_report_and_block = 2131297905;
    /**
     * tv_report_inappropriate_photo through tv_report_wrong_gender occupy seven consecutive
     * values, 2131297906 to 2131297912, and tv_report_this_user is one of those seven.
     */
    public static int tv_report_inappropriate_photo = 2131297906;
    public static int tv_report_other = 2131297907;
    public static int tv_report_rude_or_abusive = 2131297908;
    public static int tv_report_scammer = 2131297909;
    public static int tv_report_sending_spam = 2131297910;
    public static int tv_report_this_user = 2131297911;
    public static int tv_report_wrong_gender = 2131297912;
    public static int tv_rerecord = 2131297913;
    public static int tv_review = 2131297914;
    public static int tv_right = 2131297915;
    public static int tv_right_2 = 2131297916;
    public static int tv_right_txt = 2131297917;
    public static int tv_save = 2131297918;
    public static int tv_save_and_continue = 2131297919;
    public static int tv_secondary = 2131297920;
    public static int tv_see_all_plans = 2131297921;
    public static int tv_select_a_question = 2131297922;
    public static int tv_send_message = 2131297923;
    public static int tv_send_text = 2131297924;
    public static int tv_send_us_feedback = 2131297925;
    public static int tv_sensitive_tip = 2131297926;
    public static int tv_set = 2131297927;
    public static int tv_set_a_passcode = 2131297928;
    public static int tv_setting = 2131297929;
    public static int tv_setting_title = 2131297930;
    public static int tv_settings = 2131297931;
    public static int tv_sf_not_now = 2131297932;
    public static int tv_sf_tip = 2131297933;
    public static int tv_sf_tip_1 = 2131297934;
    public static int tv_sf_tip_2 = 2131297935;
    public static int tv_sign_out = 2131297936;
    public static int tv_skip = 2131297937;
    public static int tv_snapchat = 2131297938;
    public static int tv_start_chat = 2131297939;
    public static int tv_state = 2131297940;
    public static int tv_statement = 2131297941;
    public static int tv_sub_title = 2131297942;
    public static int tv_subscribe = 2131297943;
    public static int tv_subscribe_to_elite = 2131297944;
    public static int tv_super_flip_tip = 2131297945;
    public static int tv_super_flip_to_chat = 2131297946;
    public static int tv_super_flipped = 2131297947;
    public static int tv_super_flips_num = 2131297948;
    public static int tv_super_flips_text = 2131297949;
    public static int tv_support_email = 2131297950;
    public static int tv_tab_info = 2131297951;
    public static int tv_tab_name = 2131297952;
    public static int tv_tab_premium = 2131297953;
    public static int tv_take_a_photo = 2131297954;
    public static int tv_take_verification_photo = 2131297955;
    public static int tv_tap_to_refresh = 2131297956;
    public static int tv_tap_to_refresh_tip = 2131297957;
    public static int tv_task_desc = 2131297958;
    public static int tv_task_progress = 2131297959;
    public static int tv_task_title = 2131297960;
    public static int tv_terms = 2131297961;
    public static int tv_text_gesture_tips = 2131297962;
    public static int tv_time = 2131297963;
    public static int tv_tip = 2131297964;
    public static int tv_tip_card_1 = 2131297965;
    public static int tv_tip_card_2 = 2131297966;
    public static int tv_tip_doodle = 2131297967;
    public static int tv_tip_hidden = 2131297968;
    public static int tv_tip_inf_1 = 2131297969;
    public static int tv_tip_inf_2 = 2131297970;
    public static int tv_tip_info = 2131297971;
    public static int tv_tip_mosaic = 2131297972;
    /**
     * tv_tip_part_1 and tv_tip_part_2 are adjacent, at 2131297973 and 2131297974, and
     * tv_tip_tap_and_hold follows because 'a' after 'p' is below 'a' after 't'.
     */
    public static int tv_tip_part_1 = 2131297973;
    public static int tv_tip_part_2 = 2131297974;
    public static int tv_tip_tap_and_hold = 2131297975;
    public static int tv_tip_title = 2131297976;
    public static int tv_tips = 2131297977;
    public static int tv_title = 2131297978;
    public static int tv_title_2 = 2131297979;
    public static int tv_title_discover = 2131297980;
    public static int tv_title_i_am = 2131297981;
    public static int tv_title_liked_me = 2131297982;
    public static int tv_title_looking_for = 2131297983;
    public static int tv_title_message = 2131297984;
    public static int tv_title_version = 2131297985;
    public static int tv_top_bar_title = 2131297986;
    public static int tv_type_your_answer_tip = 2131297987;
    public static int tv_unblock = 2131297988;
    public static int tv_unblur_tip = 2131297989;
    public static int tv_unblur_title = 2131297990;
    public static int tv_unblur_title_small = 2131297991;
    /**
     * tv_unit_1 and tv_unit_2 are adjacent, at 2131297992 and 2131297993, so tv_unit_2 is
     * tv_unit_1 + 1.
     */
    public static int tv_unit_1 = 2131297992;
    public static int tv_unit_2 = 2131297993;
    public static int tv_unlimited_chat = 2131297994;
    public static int tv_unlock_advance_filters = 2131297995;
    public static int tv_unmatch = 2131297996;
    public static int tv_unmatch_chat_tip = 2131297997;
    public static int tv_unmatch_support = 2131297998;
    public static int tv_unmatch_support_info = 2131297999;
    public static int tv_unmatch_support_title = 2131298000;
    public static int tv_unmatched_tip = 2131298001;
    public static int tv_update = 2131298002;
    public static int tv_upgrade = 2131298003;
    public static int tv_upgrade_to_premium = 2131298004;
    public static int tv_upload_failed = 2131298005;
    public static int tv_upload_failed_1 = 2131298006;
    public static int tv_upload_failed_2 = 2131298007;
    public static int tv_upload_failed_3 = 2131298008;
    public static int tv_upload_failed_4 = 2131298009;
    public static int tv_upload_tip = 2131298010;
    public static int tv_use_1_boost_now = 2131298011;
    public static int tv_use_super_flip_now = 2131298012;
    public static int tv_verified_pro = 2131298013;
    public static int tv_verify_my_profile = 2131298014;
    public static int tv_version_info = 2131298015;
    public static int tv_video_time = 2131298016;
    public static int tv_view_all = 2131298017;
    public static int tv_view_all_likes = 2131298018;
    public static int tv_view_passed_matches = 2131298019;
    public static int tv_view_profile = 2131298020;
    public static int tv_voice_duration = 2131298021;
    public static int tv_voice_play_time = 2131298022;
    public static int tv_want_to_sign_out_tip = 2131298023;
    public static int tv_want_to_sign_out_title = 2131298024;
    public static int tv_welcome = 2131298025;
    /**
     * two, at 2131298026, directly follows tv_welcome because 'w' (119) is above 'v' (118). It
     * sits 1 below txtFilterName and far from one, which is at 2131297300.
     */
    public static int two = 2131298026;
    public static int txtFilterName = 2131298027;
    /**
     * type1 and type2 are adjacent, at 2131298028 and 2131298029. upgrade_layout resumes at
     * 2131298034, leaving four numbers unused.
     */
    public static int type1 = 2131298028;
    public static int type2 = 2131298029;
    public static int upgrade_layout = 2131298034;
    public static int upgrade_num_tips = 2131298035;
    public static int v_arrow = 2131298037;
    public static int vertical = 2131298038;
    public static int video_view = 2131298039;
    /**
     * view_1 to view_4 are consecutive from 2131298040, and view_card_1 to view_card_4 repeat the
     * digits 12 higher: 2131298040 + 12 = 2131298052.
     */
    public static int view_1 = 2131298040;
    public static int view_2 = 2131298041;
    public static int view_3 = 2131298042;
    public static int view_4 = 2131298043;
    public static int view_add = 2131298044;
    public static int view_badge = 2131298045;
    public static int view_badge_for_flips_card = 2131298046;
    public static int view_badge_for_my_likes = 2131298047;
    public static int view_ban_overlay = 2131298048;
    public static int view_bar = 2131298049;
    public static int view_bg = 2131298050;
    public static int view_bottom = 2131298051;
    public static int view_card_1 = 2131298052;
    public static int view_card_2 = 2131298053;
    public static int view_card_3 = 2131298054;
    public static int view_card_4 = 2131298055;
    public static int view_circle = 2131298056;
    /**
     * view_cover is followed by _1, _2, _all and _ill at 2131298058 to 2131298061, with the digit
     * suffixes first because digits sort below letters.
     */
    public static int view_cover = 2131298057;
    public static int view_cover_1 = 2131298058;
    public static int view_cover_2 = 2131298059;
    public static int view_cover_all = 2131298060;
    public static int view_cover_ill = 2131298061;
    public static int view_current_location_select = 2131298062;
    public static int view_divider_line = 2131298063;
    /**
     * view_divider_line_01 falls between _0 and _1 because comparison stops at the first differing
     * character. The order _0, _01, _1 to _5 runs 2131298064 to 2131298070, so _1 is _0 + 2, not
     * _0 + 1.
     */
    public static int view_divider_line_0 = 2131298064;
    public static int view_divider_line_01 = 2131298065;
    public static int view_divider_line_1 = 2131298066;
    public static int view_divider_line_2 = 2131298067;
    public static int view_divider_line_3 = 2131298068;
    public static int view_divider_line_4 = 2131298069;
    public static int view_divider_line_5 = 2131298070;
    public static int view_divider_line_about_me = 2131298071;
    public static int view_divider_line_report_1 = 2131298072;
    public static int view_divider_line_report_2 = 2131298073;
    public static int view_dot = 2131298074;
    public static int view_dot_new = 2131298075;
    public static int view_effect_2 = 2131298076;
    /**
     * view_frame has no _1 partner, so view_frame_k = view_frame + k - 1 for k from 2 to 4, e.g.
     * 2131298078 + 1 = 2131298079 for view_frame_2.
     */
    public static int view_finder = 2131298077;
    public static int view_frame = 2131298078;
    public static int view_frame_2 = 2131298079;
    public static int view_frame_3 = 2131298080;
    public static int view_frame_4 = 2131298081;
    public static int view_gradient_cover = 2131298082;
    public static int view_gradient_cover_1 = 2131298083;
    public static int view_gradient_top_cover = 2131298084;
    public static int view_guide_top_touch = 2131298085;
    public static int view_indicator_line = 2131298086;
    public static int view_into_me_bar = 2131298087;
    public static int view_line = 2131298088;
    public static int view_nav_bottom = 2131298089;
    public static int view_no_match_space = 2131298090;
    /**
     * view_notification_dot holds 2131298091 and view_outside holds 2131298093, so 2131298092 is
     * unused.
     */
    public static int view_notification_dot = 2131298091;
    public static int view_outside = 2131298093;
    public static int view_overlay = 2131298094;
    public static int view_page = 2131298095;
    /**
     * view_pager sorts after view_page_left and view_page_right because 'r' (114) is above '_'
     * (95). The four fields from view_page to view_pager are consecutive, 2131298095 to
     * 2131298098.
     */
    public static int view_page_left = 2131298096;
    public static int view_page_right = 2131298097;
    public static int view_pager = 2131298098;
    public static int view_passcode_divider = 2131298099;
    public static int view_placeholder = 2131298100;
    public static int view_qa_divider = 2131298101;
    public static int view_qa_view_all_divider = 2131298102;
    public static int view_range_seek_bar_bg = 2131298103;
    public static int view_relation_time_divider_line = 2131298104;
    public static int view_seek_bar_bg_left = 2131298105;
    public static int view_seek_bar_bg_right = 2131298106;
    public static int view_select = 2131298107;
    public static int view_select_overlay = 2131298108;
    public static int view_space = 2131298109;
    public static int view_space_bottom = 2131298110;
    public static int view_top = 2131298111;
    public static int view_top_cover = 2131298112;
    public static int view_top_touch = 2131298113;
    public static int visible = 2131298118;
    public static int voice_indicator = 2131298120;
    public static int voice_player = 2131298121;
    public static int voice_progress = 2131298122;
    public static int voice_progress_loading = 2131298123;
    /**
     * voice_record_2_view and its _anim extension come before voice_record_view because '2' is
     * below 'v', giving 2131298124 to 2131298126.
     */
    public static int voice_record_2_view = 2131298124;
    public static int voice_record_2_view_anim = 2131298125;
    public static int voice_record_view = 2131298126;
    /**
     * wrap_content, at 2131298131, follows voice_record_view (2131298126), leaving four numbers
     * unused between them.
     */
    public static int wrap_content = 2131298131;
    public static int xbanner = 2131298132;
    public static int xbanner_pointId = 2131298133;
    /**
     * Largest value and last entry, at 2131298134. It is 16185513 below Integer.MAX_VALUE
     * (2147483647), so every value in the table fits a signed int, and none is negative.
     */
    public static int zero = 2131298134;
}
