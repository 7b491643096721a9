/*
 * Holds, for each custom view family, an int array of attribute resource ids and a set of int
 * fields giving the position of each attribute inside that array. The arrays are built by their
 * own field initializers. The position fields start at the default 0 and get their real values
 * only in the static block at the end, which runs once when the class is initialized. Each array
 * has the shape Android's obtainStyledAttributes takes, and each position field is the index to
 * read from the TypedArray it returns. Positions follow the ascending order of ids inside each
 * array, not the order the fields are declared in, so an array and its index fields must always be
 * changed together.
 */
package app.res;

/**
 * Every member is static and the constructor is private, so the class is reached only through its
 * fields. None of the fields is final, so none is a compile-time constant and none can serve as a
 * switch case label. Any outside access triggers class initialization first, so outside code
 * always sees the values the static block sets, never the default 0.
 */
public final class StyleableAttrs {

    /**
     * Not instantiable; holds the indexes and attribute id arrays of the declare-styleable resources.
     */
    private StyleableAttrs() {
    }

    /**
     * Index fields for the CircleProgressView array, declared in no particular order; the value
     * each receives in the static block, from 0 to 19, is its slot in that array. For example,
     * cpv_progressStartArc is set to 9, so it selects the tenth id, 2130968980.
     */
    public static int CircleProgressView_cpv_progressStartArc;
    public static int CircleProgressView_cpv_progressTextSuffix;
    public static int CircleProgressView_cpv_radius;
    public static int CircleProgressView_cpv_progressNormalColor;
    public static int CircleProgressView_cpv_progressReachSize;
    public static int CircleProgressView_cpv_progressStyle;
    public static int CircleProgressView_cpv_progressNormalSize;
    public static int CircleProgressView_cpv_progressReachColor;
    public static int CircleProgressView_cpv_outerColor;

    /**
     * The blank line is only visual: cpv_outerColor gets 3 and cpv_outerSize gets 4, so these two
     * read the neighbouring ids 2130968974 and 2130968975 even though the blank line separates
     * their declarations.
     */
    public static int CircleProgressView_cpv_outerSize;
    public static int CircleProgressView_cpv_innerBackgroundColor;
    public static int CircleProgressView_cpv_progressTextPrefix;
    public static int CircleProgressView_cpv_progressTextColor;
    public static int CircleProgressView_cpv_progressTextSkewX;
    public static int CircleProgressView_cpv_innerProgressColor;
    public static int CircleProgressView_cpv_progressTextSize;
    public static int CircleProgressView_cpv_progressTextVisible;
    public static int CircleProgressView_cpv_reachCapRound;
    public static int CircleProgressView_cpv_innerPadding;
    public static int CircleProgressView_cpv_progressTextOffset;
    /**
     * Twenty ids in ascending order with no gaps: the last id minus the first, 2130968990 minus
     * 2130968971, is 19, the highest index any CircleProgressView field receives. Inserting or
     * removing an id shifts every later slot, and the static block values would then have to be
     * renumbered to match.
     */
    public static int[] CircleProgressView = new int[]{2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990};


    /**
     * Six indexes, 0 to 5, into the BubbleLayout array below. bl_background_color is 0 and reads
     * the first id, 2130968684, while bl_shadow_size is 5 and reads the last, 2130968689.
     */
    public static int BubbleLayout_bl_direction;
    public static int BubbleLayout_bl_background_color;
    public static int BubbleLayout_bl_radius;
    public static int BubbleLayout_bl_shadow_size;
    public static int BubbleLayout_bl_shadow_color;
    public static int BubbleLayout_bl_offset;
    /**
     * Six consecutive ids. The array length, 6, is one more than the largest index given to a
     * BubbleLayout field, and the same length rule holds for every array in this class.
     */
    public static int[] BubbleLayout = new int[]{2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689};

    /**
     * a_face_type, a_height and a_width receive 0, 1 and 2, matching the three ids 2130968577,
     * 2130968578 and 2130968579 in that order.
     */
    public static int AvatarView_a_face_type;
    public static int AvatarView_a_height;
    public static int AvatarView_a_width;

    /**
     * Each array here is a single instance shared by every reader, so an element written through
     * it changes what every later lookup with that array sees.
     */
    public static int[] AvatarView = new int[]{2130968577, 2130968578, 2130968579};

    /**
     * One-entry arrays like this one have only one valid index, 0, which is the value alignment
     * receives.
     */
    public static int AlignedTextView_alignment;
    public static int[] AlignedTextView = new int[]{2130968622};

    /**
     * Distinct from AlignedTextView above: its single id, 2130968621, is one below
     * AlignedTextView's 2130968622. Both fields use index 0, but each selects a different
     * attribute because each is read against its own array.
     */
    public static int AlignTextView_align;
    public static int[] AlignTextView = new int[]{2130968621};

    /**
     * Ten indexes, 0 to 9, into the WaveView array. waveAmplitude is 0 and reads 2130970214;
     * waveVertical is 9 and reads the last id, 2130970230.
     */
    public static int WaveView_waveCount;
    public static int WaveView_waveAutoAnim;
    public static int WaveView_waveInverted;
    /**
     * Gets index 8, which selects 2130970226. SiriWaveView_waveRefreshInterval below selects
     * 2130970225 instead, so the two similarly named fields read different attributes.
     */
    public static int WaveView_waveRefreshInterval2;
    public static int WaveView_waveVertical;
    public static int WaveView_waveDirection;
    public static int WaveView_waveMinSpeed;
    public static int WaveView_waveAmplitude;
    public static int WaveView_waveMaxSpeed;
    public static int WaveView_waveColor;
    /**
     * The ids ascend but are not consecutive: 2130970218 is absent, and so are several between
     * 2130970222 and 2130970230, some of which belong to SiriWaveView and SoundWaveView. A slot
     * here therefore cannot be found by subtracting the first id; only the static block values
     * give it.
     */
    public static int[] WaveView = new int[]{2130970214, 2130970215, 2130970216, 2130970217, 2130970219, 2130970220, 2130970221, 2130970222, 2130970226, 2130970230};

    /**
     * The field name sleider_align is used as written. It is given index 1, the slot of
     * 2130969868, while gap gets 0 and reads 2130969180.
     */
    public static int BannerIndicator_sleider_align;
    public static int BannerIndicator_slider_width;
    public static int BannerIndicator_slider_height;
    public static int BannerIndicator_gap;
    /**
     * Four ascending ids for four fields. slider_height at 2 and slider_width at 3 read 2130969870
     * and 2130969871, and 2130969869 lies between the align and height ids without being part of
     * the array.
     */
    public static int[] BannerIndicator = new int[]{2130969180, 2130969868, 2130969870, 2130969871};

    /**
     * Indexes 0, 1 and 2 in declaration order, selecting 2130969680, 2130969681 and 2130969682 in
     * turn.
     */
    public static int RealtimeBlurView_realtimeBlurRadius;
    public static int RealtimeBlurView_realtimeDownsampleFactor;
    public static int RealtimeBlurView_realtimeOverlayColor;
    /**
     * PxBlurringView's blurRadius, downsampleFactor and overlayColor fields use the same indexes,
     * 0 to 2, over a different array. An index alone does not identify an attribute; only the pair
     * of array and index does.
     */
    public static int[] RealtimeBlurView = new int[]{2130969680, 2130969681, 2130969682};

    /**
     * waveRefreshInterval is 0, wave_color 1 and wave_count 2, selecting 2130970225, 2130970231
     * and 2130970232.
     */
    public static int SiriWaveView_waveRefreshInterval;
    public static int SiriWaveView_wave_color;
    public static int SiriWaveView_wave_count;
    public static int[] SiriWaveView = new int[]{2130970225, 2130970231, 2130970232};

    /**
     * Three indexes into a three-id array. rsb_indicator_text_orientation is 0 and reads
     * 2130969728, rsb_orientation is 1 and reads 2130969735, and rsb_tick_mark_orientation is 2
     * and reads 2130969759.
     */
    public static int VerticalRangeSeekBar_rsb_tick_mark_orientation;
    public static int VerticalRangeSeekBar_rsb_indicator_text_orientation;
    public static int VerticalRangeSeekBar_rsb_orientation;
    /**
     * None of these three ids occurs in the RangeSeekBar array, which skips exactly these values.
     * Reading one of these fields against RangeSeekBar selects an unrelated slot:
     * rsb_indicator_text_orientation, 0, would read 2130969715, the rsb_gravity slot there.
     */
    public static int[] VerticalRangeSeekBar = new int[]{2130969728, 2130969735, 2130969759};

    /**
     * Ten indexes following the ten consecutive ids from 2130969657 to 2130969666.
     * progress_current is 0 and reads the first; progress_unreached_color is 9 and reads the last.
     */
    public static int NumberProgressBar_progress_current;
    public static int NumberProgressBar_progress_unreached_color;
    public static int NumberProgressBar_progress_unreached_bar_height;
    public static int NumberProgressBar_progress_reached_color;
    public static int NumberProgressBar_progress_text_size;
    public static int NumberProgressBar_progress_reached_bar_height;
    public static int NumberProgressBar_progress_text_color;
    public static int NumberProgressBar_progress_max;
    public static int NumberProgressBar_progress_text_visibility;
    public static int NumberProgressBar_progress_text_offset;
    /**
     * Contiguous ids, so here, unlike WaveView, the index equals the id minus 2130969657:
     * progress_text_size is 6 and reads 2130969663.
     */
    public static int[] NumberProgressBar = new int[]{2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666};

    /**
     * exampleColor is 0, exampleDimension 1, exampleDrawable 2 and exampleString 3, over the ids
     * 2130969086 to 2130969089.
     */
    public static int MyView_exampleDimension;
    public static int MyView_exampleDrawable;
    public static int MyView_exampleColor;
    public static int MyView_exampleString;
    public static int[] MyView = new int[]{2130969086, 2130969087, 2130969088, 2130969089};

    /**
     * Twenty-two indexes, 0 to 21, in mixed declaration order, so the static block is the place to
     * look up a slot. bubbleArrowDownLeftRadius is 0 and reads 2130968723; shadowY is 21 and reads
     * 2130969816.
     */
    public static int HappyBubbleLayout_bubblePadding;
    public static int HappyBubbleLayout_bubbleArrowDownRightRadius;
    public static int HappyBubbleLayout_bubbleLeftTopRadius;
    /**
     * Index 18 selects 2130969806. ShadowLayout_shadowColor is 0 and selects the very same id from
     * the ShadowLayout array, so both read one shared attribute through different slots.
     */
    public static int HappyBubbleLayout_shadowColor;
    public static int HappyBubbleLayout_lookPosition;
    /**
     * lookAt is 14, the first slot past the contiguous run, and reads 2130969444.
     */
    public static int HappyBubbleLayout_lookAt;
    public static int HappyBubbleLayout_bubbleBorderSize;
    public static int HappyBubbleLayout_bubbleLeftDownRadius;
    public static int HappyBubbleLayout_bubbleRightTopRadius;
    public static int HappyBubbleLayout_bubbleArrowDownLeftRadius;
    public static int HappyBubbleLayout_bubbleArrowTopLeftRadius;
    public static int HappyBubbleLayout_bubbleArrowTopRightRadius;
    public static int HappyBubbleLayout_bubbleRadius;
    public static int HappyBubbleLayout_bubbleRightDownRadius;
    public static int HappyBubbleLayout_bubbleColor;
    public static int HappyBubbleLayout_bubbleBorderColor;
    public static int HappyBubbleLayout_bubbleBgRes;
    public static int HappyBubbleLayout_shadowX;
    /**
     * Index 19 selects 2130969810, the same id ShadowLayout_shadowRadius selects with index 3.
     */
    public static int HappyBubbleLayout_shadowRadius;
    public static int HappyBubbleLayout_lookLength;
    public static int HappyBubbleLayout_lookWidth;
    public static int HappyBubbleLayout_shadowY;
    /**
     * The first fourteen ids run without gaps from 2130968723 to 2130968736. Four more follow from
     * 2130969444 to 2130969447, then four scattered ones, giving a length of 22 that matches the
     * number of fields above.
     */
    public static int[] HappyBubbleLayout = new int[]{2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130969444, 2130969445, 2130969446, 2130969447, 2130969806, 2130969810, 2130969815, 2130969816};

    /**
     * Five indexes over five consecutive ids. blk_alpha is 0 and reads 2130968690; blk_fps is 4
     * and reads 2130968694.
     */
    public static int BlurLayout_blk_alpha;
    public static int BlurLayout_blk_fps;
    public static int BlurLayout_blk_cornerRadius;
    public static int BlurLayout_blk_downscaleFactor;
    public static int BlurLayout_blk_blurRadius;
    public static int[] BlurLayout = new int[]{2130968690, 2130968691, 2130968692, 2130968693, 2130968694};

    /**
     * focus_fail_id is 0, focus_focusing_id 1 and focus_success_id 2, matching 2130969158,
     * 2130969159 and 2130969160.
     */
    public static int FocusImageView_focus_focusing_id;
    public static int FocusImageView_focus_fail_id;
    public static int FocusImageView_focus_success_id;
    public static int[] FocusImageView = new int[]{2130969158, 2130969159, 2130969160};

    /**
     * Eighteen indexes, 0 to 17, mixing names with and without the sl_ prefix. shadowColor 0,
     * shadowDx 1, shadowDy 2 and shadowRadius 3 take the first slots, and the sl_ fields start at
     * sl_bg_color, 6.
     */
    public static int ShadowLayout_sl_shadow_blur;
    public static int ShadowLayout_sl_shadow_offset_top;
    public static int ShadowLayout_sl_shadow_offset_bottom;
    public static int ShadowLayout_sl_shadow_color;
    public static int ShadowLayout_shadowSide;
    public static int ShadowLayout_sl_shadow_offset_dx;
    public static int ShadowLayout_shadowDy;
    public static int ShadowLayout_sl_shadow_type;
    public static int ShadowLayout_sl_shadow_offset_left;
    public static int ShadowLayout_shadowShape;
    public static int ShadowLayout_sl_shadow_offset_right;
    public static int ShadowLayout_shadowRadius;
    public static int ShadowLayout_sl_bg_color;
    public static int ShadowLayout_sl_shadow_offset_dy;
    public static int ShadowLayout_shadowColor;
    public static int ShadowLayout_sl_shadow_round;
    public static int ShadowLayout_shadowDx;
    public static int ShadowLayout_sl_shadow_auto_darken;
    /**
     * Slots 0 and 3, 2130969806 and 2130969810, hold the same ids as slots 18 and 19 of
     * HappyBubbleLayout. Indexes are per array, so reordering one of these arrays means
     * renumbering only that view's fields.
     */
    public static int[] ShadowLayout = new int[]{2130969806, 2130969807, 2130969808, 2130969810, 2130969811, 2130969812, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867};

    /**
     * indicatorColor is 0 and reads 2130969271, indicatorEnable is 1 and reads 2130969275, and
     * orientation is 2 and reads 2130969585.
     */
    public static int ColorPickerView_orientation;
    public static int ColorPickerView_indicatorEnable;
    public static int ColorPickerView_indicatorColor;
    public static int[] ColorPickerView = new int[]{2130969271, 2130969275, 2130969585};

    /**
     * Twenty-six indexes, 0 to 25, declared out of order. currentItemPosition is 0 and reads
     * 2130968992; zoomInSelectedItem is 25 and reads 2130970258, the last entry.
     */
    public static int WheelPicker_wheelCyclic;
    public static int WheelPicker_indicatorText;
    public static int WheelPicker_indicatorLeftBar;
    public static int WheelPicker_itemTextSize;
    public static int WheelPicker_indicatorLeftBarSpace;
    public static int WheelPicker_selectedTextColor;
    public static int WheelPicker_selectedTextSize;
    public static int WheelPicker_itemHeightSpace;
    public static int WheelPicker_indicatorLeftBarWidth;
    public static int WheelPicker_wheelCurtainBorder;
    public static int WheelPicker_itemWidthSpace;
    public static int WheelPicker_wheelCurtain;
    public static int WheelPicker_zoomInSelectedItem;
    public static int WheelPicker_indicatorTextOffsetX;
    public static int WheelPicker_wheelCurtainBorderColor;
    public static int WheelPicker_wheelCurtainColor;
    public static int WheelPicker_indicatorTextColor;
    public static int WheelPicker_itemTextAlign;
    public static int WheelPicker_indicatorLeftBarColor;
    public static int WheelPicker_halfVisibleItemCount;
    public static int WheelPicker_indicatorTextSize;
    public static int WheelPicker_currentItemPosition;
    public static int WheelPicker_textGradual;
    public static int WheelPicker_itemMaximumWidthText;
    public static int WheelPicker_itemTextColor;
    public static int WheelPicker_textTypeface;
    /**
     * The ids spread widely but stay ascending. The length, 26, is one more than the highest
     * index, 25, so every WheelPicker field reads a slot that exists.
     */
    public static int[] WheelPicker = new int[]{2130968992, 2130969188, 2130969277, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969307, 2130969314, 2130969327, 2130969331, 2130969332, 2130969333, 2130969801, 2130969802, 2130970107, 2130970112, 2130970233, 2130970234, 2130970235, 2130970236, 2130970237, 2130970258};

    /**
     * Eight indexes, 0 to 7. borderRadius is 0 and reads 2130968696, radius is 3 and reads
     * 2130969671, and type is 7 and reads 2130970182.
     */
    public static int RoundImageView_borderRadius;
    public static int RoundImageView_top_left;
    public static int RoundImageView_radius;
    public static int RoundImageView_type;
    public static int RoundImageView_top_right;
    public static int RoundImageView_bottom_left;
    public static int RoundImageView_bottom_right;
    public static int RoundImageView_scale;
    public static int[] RoundImageView = new int[]{2130968696, 2130968706, 2130968707, 2130969671, 2130969765, 2130970158, 2130970159, 2130970182};


    /**
     * Thirteen indexes over the consecutive ids 2130969523 to 2130969535. mlpb_arrow_height is 0
     * and reads the first; mlpb_show_arrow is 12 and reads the last.
     */
    public static int CircleProgressBar_mlpb_progress_color;
    public static int CircleProgressBar_mlpb_progress_text_size;
    public static int CircleProgressBar_mlpb_inner_radius;
    public static int CircleProgressBar_mlpb_progress;
    public static int CircleProgressBar_mlpb_show_arrow;
    public static int CircleProgressBar_mlpb_progress_stoke_width;
    public static int CircleProgressBar_mlpb_arrow_width;
    public static int CircleProgressBar_mlpb_progress_text_color;
    public static int CircleProgressBar_mlpb_progress_text_visibility;
    public static int CircleProgressBar_mlpb_arrow_height;
    public static int CircleProgressBar_mlpb_max;
    public static int CircleProgressBar_mlpb_background_color;
    public static int CircleProgressBar_mlpb_enable_circle_background;
    public static int[] CircleProgressBar = new int[]{2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535};

    /**
     * A one-entry array; imgGap is set to 0 to read its only id, 2130969267.
     */
    public static int NineGridImageView_imgGap;
    public static int[] NineGridImageView = new int[]{2130969267};

    /**
     * The lowercase group name is used as it stands. bubble_cornerRadius is 0 and reads
     * 2130968737; bubble_strokeWidth is 4 and reads 2130968741.
     */
    public static int bubble_bubble_cornerRadius;
    public static int bubble_bubble_shadowColor;
    public static int bubble_bubble_strokeWidth;
    public static int bubble_bubble_halfBaseOfLeg;
    public static int bubble_bubble_padding;
    public static int[] bubble = new int[]{2130968737, 2130968738, 2130968739, 2130968740, 2130968741};

    /**
     * plus_item_desc, plus_item_icon and plus_item_title take 0, 1 and 2, over 2130969633 to
     * 2130969635.
     */
    public static int PlusItem_plus_item_desc;
    public static int PlusItem_plus_item_icon;
    public static int PlusItem_plus_item_title;
    public static int[] PlusItem = new int[]{2130969633, 2130969634, 2130969635};

    /**
     * From here on, most groups declare their fields in the same order as their slots, so each
     * field's index equals its position in the list. cil_bg_type is 0 and reads 2130968817;
     * cil_show_right_check_mark is 19 and reads 2130968836.
     */
    public static int CommonItemLayout_cil_bg_type;
    public static int CommonItemLayout_cil_checked;
    public static int CommonItemLayout_cil_desc;
    public static int CommonItemLayout_cil_desc_color;
    public static int CommonItemLayout_cil_desc_hint;
    public static int CommonItemLayout_cil_ex_desc;
    public static int CommonItemLayout_cil_icon;
    public static int CommonItemLayout_cil_icon_dark;
    public static int CommonItemLayout_cil_label;
    public static int CommonItemLayout_cil_label_check_color;
    public static int CommonItemLayout_cil_label_color;
    public static int CommonItemLayout_cil_label_icon;
    public static int CommonItemLayout_cil_label_min_height;
    public static int CommonItemLayout_cil_label_text_size;
    public static int CommonItemLayout_cil_label_width;
    public static int CommonItemLayout_cil_mode;
    public static int CommonItemLayout_cil_right_arrow;
    public static int CommonItemLayout_cil_show_badge;
    public static int CommonItemLayout_cil_show_right_arrow;
    public static int CommonItemLayout_cil_show_right_check_mark;
    public static int[] CommonItemLayout = new int[]{2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836};

    /**
     * Seven indexes, 0 to 6, in declaration order over the consecutive ids 2130968840 to
     * 2130968846.
     */
    public static int CoolShadowLayout_cl_bgColor;
    public static int CoolShadowLayout_cl_blurRadius;
    public static int CoolShadowLayout_cl_hasEffect;
    public static int CoolShadowLayout_cl_shadowColor;
    public static int CoolShadowLayout_cl_shadowRadius;
    public static int CoolShadowLayout_cl_xOffset;
    public static int CoolShadowLayout_cl_yOffset;
    public static int[] CoolShadowLayout = new int[]{2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846};

    /**
     * Fourteen indexes, 0 to 13, in declaration order. almostFinishedCallbackTimeInSeconds reads
     * 2130968624 and splitterPadding reads 2130969880.
     */
    public static int CountDownClock_almostFinishedCallbackTimeInSeconds;
    public static int CountDownClock_animationDuration;
    public static int CountDownClock_countdownTickInterval;
    public static int CountDownClock_digitBottomDrawable;
    public static int CountDownClock_digitDividerColor;
    public static int CountDownClock_digitPadding;
    public static int CountDownClock_digitSplitterColor;
    public static int CountDownClock_digitTextColor;
    public static int CountDownClock_digitTextSize;
    public static int CountDownClock_digitTopDrawable;
    public static int CountDownClock_digitWidth;
    public static int CountDownClock_halfDigitHeight;
    public static int CountDownClock_resetSymbol;
    public static int CountDownClock_splitterPadding;
    /**
     * Several ids interleave with PasscodeView's digit ids: 2130969021 here sits just below
     * PasscodeView's 2130969022. The two arrays are close in id range but share no entry.
     */
    public static int[] CountDownClock = new int[]{2130968624, 2130968630, 2130968964, 2130969021, 2130969024, 2130969027, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969187, 2130969692, 2130969880};

    /**
     * Eight indexes, 0 to 7, over 2130968774 to 2130968781, one per field in order.
     */
    public static int CountDownView_cdv_backgroundColor;
    public static int CountDownView_cdv_countdownTime;
    public static int CountDownView_cdv_roundColor;
    public static int CountDownView_cdv_roundProgressColor;
    public static int CountDownView_cdv_roundWidth;
    public static int CountDownView_cdv_text;
    public static int CountDownView_cdv_textColor;
    public static int CountDownView_cdv_textSize;
    public static int[] CountDownView = new int[]{2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781};

    /**
     * f_checked is 0 and reads 2130969103; f_value is 5 and reads 2130969108, the sixth and last
     * slot.
     */
    public static int FilterItemLayout_f_checked;
    public static int FilterItemLayout_f_icon;
    public static int FilterItemLayout_f_id;
    public static int FilterItemLayout_f_label;
    public static int FilterItemLayout_f_label_2;
    public static int FilterItemLayout_f_value;
    public static int[] FilterItemLayout = new int[]{2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108};

    /**
     * image_color is 0 and reads 2130969263; image_stroke_color is 1 and reads 2130969266.
     */
    public static int IMGColorRadio_image_color;
    public static int IMGColorRadio_image_stroke_color;
    public static int[] IMGColorRadio = new int[]{2130969263, 2130969266};

    /**
     * default_icon 0, icon_right_margin 1, itemCount 2 and selected_icon 3 read 2130969011,
     * 2130969254, 2130969305 and 2130969803.
     */
    public static int PagerIndicatorView_default_icon;
    public static int PagerIndicatorView_icon_right_margin;
    public static int PagerIndicatorView_itemCount;
    public static int PagerIndicatorView_selected_icon;
    public static int[] PagerIndicatorView = new int[]{2130969011, 2130969254, 2130969305, 2130969803};

    /**
     * Eight indexes, 0 to 7. controlColor reads 2130968945 and numDigits reads 2130969575.
     */
    public static int PasscodeView_controlColor;
    public static int PasscodeView_controlColorActivated;
    public static int PasscodeView_digitColorBorder;
    public static int PasscodeView_digitColorFilled;
    public static int PasscodeView_digitElevation;
    public static int PasscodeView_digitInnerRadius;
    public static int PasscodeView_digitRadius;
    public static int PasscodeView_numDigits;
    public static int[] PasscodeView = new int[]{2130968945, 2130968946, 2130969022, 2130969023, 2130969025, 2130969026, 2130969028, 2130969575};

    /**
     * Ten indexes, 0 to 9, in declaration order over 2130969589 to 2130969598.
     */
    public static int ProfileItem_p_desc;
    public static int ProfileItem_p_desc_color;
    public static int ProfileItem_p_desc_hint;
    public static int ProfileItem_p_icon;
    public static int ProfileItem_p_id;
    public static int ProfileItem_p_label;
    public static int ProfileItem_p_label_color;
    public static int ProfileItem_p_label_width;
    public static int ProfileItem_p_right_arrow;
    public static int ProfileItem_p_show_right_arrow;
    public static int[] ProfileItem = new int[]{2130969589, 2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598};

    /**
     * blurRadius 0 reads 2130968695, downsampleFactor 1 reads 2130969041, and overlayColor 2 reads
     * 2130969588.
     */
    public static int PxBlurringView_blurRadius;
    public static int PxBlurringView_downsampleFactor;
    public static int PxBlurringView_overlayColor;
    public static int[] PxBlurringView = new int[]{2130968695, 2130969041, 2130969588};

    /**
     * The names end in Radiu and are used as they stand. The four indexes, 0 to 3, read 2130969676
     * to 2130969679.
     */
    public static int RadiusCardView_rcv_bottomLeftRadiu;
    public static int RadiusCardView_rcv_bottomRightRadiu;
    public static int RadiusCardView_rcv_topLeftRadiu;
    public static int RadiusCardView_rcv_topRightRadiu;
    public static int[] RadiusCardView = new int[]{2130969676, 2130969677, 2130969678, 2130969679};

    /**
     * Forty-six indexes, 0 to 45, in declaration order. Because the array skips ids, the index
     * stops tracking the id after the first gap: rsb_indicator_text_color is 12 and reads
     * 2130969727, but rsb_indicator_text_size is 13 and reads 2130969729.
     */
    public static int RangeSeekBar_rsb_gravity;
    public static int RangeSeekBar_rsb_indicator_arrow_size;
    public static int RangeSeekBar_rsb_indicator_background_color;
    public static int RangeSeekBar_rsb_indicator_drawable;
    public static int RangeSeekBar_rsb_indicator_height;
    public static int RangeSeekBar_rsb_indicator_margin;
    public static int RangeSeekBar_rsb_indicator_padding_bottom;
    public static int RangeSeekBar_rsb_indicator_padding_left;
    public static int RangeSeekBar_rsb_indicator_padding_right;
    public static int RangeSeekBar_rsb_indicator_padding_top;
    public static int RangeSeekBar_rsb_indicator_radius;
    public static int RangeSeekBar_rsb_indicator_show_mode;
    public static int RangeSeekBar_rsb_indicator_text_color;
    public static int RangeSeekBar_rsb_indicator_text_size;
    public static int RangeSeekBar_rsb_indicator_width;
    public static int RangeSeekBar_rsb_max;
    public static int RangeSeekBar_rsb_min;
    public static int RangeSeekBar_rsb_min_interval;
    public static int RangeSeekBar_rsb_mode;
    public static int RangeSeekBar_rsb_progress_color;
    public static int RangeSeekBar_rsb_progress_default_color;
    public static int RangeSeekBar_rsb_progress_drawable;
    public static int RangeSeekBar_rsb_progress_drawable_default;
    public static int RangeSeekBar_rsb_progress_height;
    public static int RangeSeekBar_rsb_progress_radius;
    public static int RangeSeekBar_rsb_step_auto_bonding;
    public static int RangeSeekBar_rsb_step_color;
    public static int RangeSeekBar_rsb_step_drawable;
    public static int RangeSeekBar_rsb_step_height;
    public static int RangeSeekBar_rsb_step_radius;
    public static int RangeSeekBar_rsb_step_width;
    public static int RangeSeekBar_rsb_steps;
    public static int RangeSeekBar_rsb_thumb_drawable;
    public static int RangeSeekBar_rsb_thumb_height;
    public static int RangeSeekBar_rsb_thumb_inactivated_drawable;
    public static int RangeSeekBar_rsb_thumb_scale_ratio;
    public static int RangeSeekBar_rsb_thumb_width;
    public static int RangeSeekBar_rsb_tick_mark_gravity;
    public static int RangeSeekBar_rsb_tick_mark_in_range_text_color;
    public static int RangeSeekBar_rsb_tick_mark_layout_gravity;
    public static int RangeSeekBar_rsb_tick_mark_mode;
    public static int RangeSeekBar_rsb_tick_mark_number;
    public static int RangeSeekBar_rsb_tick_mark_text_array;
    public static int RangeSeekBar_rsb_tick_mark_text_color;
    public static int RangeSeekBar_rsb_tick_mark_text_margin;
    public static int RangeSeekBar_rsb_tick_mark_text_size;
    /**
     * The only ids missing between 2130969715 and 2130969763 are 2130969728, 2130969735 and
     * 2130969759, the three VerticalRangeSeekBar holds. The length, 46, is one more than
     * rsb_tick_mark_text_size, 45.
     */
    public static int[] RangeSeekBar = new int[]{2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969760, 2130969761, 2130969762, 2130969763};

    /**
     * Twenty-three indexes, 0 to 22, in declaration order over the consecutive ids 2130969776 to
     * 2130969798.
     */
    public static int SelectorAttrs_sel_background;
    public static int SelectorAttrs_sel_background_border_color;
    public static int SelectorAttrs_sel_background_border_disable;
    public static int SelectorAttrs_sel_background_border_pressed;
    public static int SelectorAttrs_sel_background_border_selected;
    public static int SelectorAttrs_sel_background_border_width;
    public static int SelectorAttrs_sel_background_corner_bottomLeft;
    public static int SelectorAttrs_sel_background_corner_bottomRight;
    public static int SelectorAttrs_sel_background_corner_topLeft;
    public static int SelectorAttrs_sel_background_corner_topRight;
    public static int SelectorAttrs_sel_background_corners;
    public static int SelectorAttrs_sel_background_disable;
    public static int SelectorAttrs_sel_background_pressed;
    public static int SelectorAttrs_sel_background_ripple;
    public static int SelectorAttrs_sel_background_ripple_mask;
    public static int SelectorAttrs_sel_background_ripple_mask_corner_bottomLeft;
    public static int SelectorAttrs_sel_background_ripple_mask_corner_bottomRight;
    public static int SelectorAttrs_sel_background_ripple_mask_corner_topLeft;
    public static int SelectorAttrs_sel_background_ripple_mask_corner_topRight;
    public static int SelectorAttrs_sel_background_ripple_mask_corners;
    public static int SelectorAttrs_sel_background_ripple_mask_shape;
    public static int SelectorAttrs_sel_background_selected;
    public static int SelectorAttrs_sel_background_shape;
    /**
     * These twenty-three ids are also, in the same order, the first twenty-three entries of the
     * ShapeImageView array. Each SelectorAttrs index therefore equals the ShapeImageView index of
     * the same name; sel_background_shape, for example, is 22 in both.
     */
    public static int[] SelectorAttrs = new int[]{2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798};

    /**
     * The sel_background fields repeat the SelectorAttrs slots 0 to 22, and the siv_ fields
     * continue at 23 to 30.
     */
    public static int ShapeImageView_sel_background;
    public static int ShapeImageView_sel_background_border_color;
    public static int ShapeImageView_sel_background_border_disable;
    public static int ShapeImageView_sel_background_border_pressed;
    public static int ShapeImageView_sel_background_border_selected;
    public static int ShapeImageView_sel_background_border_width;
    public static int ShapeImageView_sel_background_corner_bottomLeft;
    public static int ShapeImageView_sel_background_corner_bottomRight;
    public static int ShapeImageView_sel_background_corner_topLeft;
    public static int ShapeImageView_sel_background_corner_topRight;
    public static int ShapeImageView_sel_background_corners;
    public static int ShapeImageView_sel_background_disable;
    public static int ShapeImageView_sel_background_pressed;
    public static int ShapeImageView_sel_background_ripple;
    public static int ShapeImageView_sel_background_ripple_mask;
    public static int ShapeImageView_sel_background_ripple_mask_corner_bottomLeft;
    public static int ShapeImageView_sel_background_ripple_mask_corner_bottomRight;
    public static int ShapeImageView_sel_background_ripple_mask_corner_topLeft;
    public static int ShapeImageView_sel_background_ripple_mask_corner_topRight;
    public static int ShapeImageView_sel_background_ripple_mask_corners;
    public static int ShapeImageView_sel_background_ripple_mask_shape;
    public static int ShapeImageView_sel_background_selected;
    public static int ShapeImageView_sel_background_shape;
    /**
     * Index 23 is the first slot past the shared part and reads 2130969847; siv_shape, 30, reads
     * the last id, 2130969854.
     */
    public static int ShapeImageView_siv_border_color;
    public static int ShapeImageView_siv_border_size;
    public static int ShapeImageView_siv_round_radius;
    public static int ShapeImageView_siv_round_radius_leftBottom;
    public static int ShapeImageView_siv_round_radius_leftTop;
    public static int ShapeImageView_siv_round_radius_rightBottom;
    public static int ShapeImageView_siv_round_radius_rightTop;
    public static int ShapeImageView_siv_shape;
    /**
     * Thirty-one ids. The first twenty-three must stay identical to SelectorAttrs for both sets of
     * sel_background indexes to agree, so a change to that prefix in one array needs the same
     * change in the other.
     */
    public static int[] ShapeImageView = new int[]{2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854};

    /**
     * Forty-five indexes, 0 to 44, over the consecutive ids 2130969960 to 2130970004. Here the
     * index equals the id minus 2130969960; ssb_progress, 5, reads 2130969965.
     */
    public static int SignSeekBar_ssb_anim_duration;
    public static int SignSeekBar_ssb_auto_adjust_section_mark;
    public static int SignSeekBar_ssb_is_float_type;
    public static int SignSeekBar_ssb_max;
    public static int SignSeekBar_ssb_min;
    public static int SignSeekBar_ssb_progress;
    public static int SignSeekBar_ssb_second_track_color;
    public static int SignSeekBar_ssb_second_track_size;
    public static int SignSeekBar_ssb_section_count;
    public static int SignSeekBar_ssb_section_text_color;
    public static int SignSeekBar_ssb_section_text_interval;
    public static int SignSeekBar_ssb_section_text_position;
    public static int SignSeekBar_ssb_section_text_size;
    public static int SignSeekBar_ssb_seek_by_section;
    public static int SignSeekBar_ssb_show_progress_in_float;
    public static int SignSeekBar_ssb_show_section_mark;
    public static int SignSeekBar_ssb_show_section_text;
    public static int SignSeekBar_ssb_show_sign;
    public static int SignSeekBar_ssb_show_thumb_shadow;
    public static int SignSeekBar_ssb_show_thumb_text;
    public static int SignSeekBar_ssb_sides_labels;
    public static int SignSeekBar_ssb_sign_arrow_autofloat;
    public static int SignSeekBar_ssb_sign_arrow_height;
    public static int SignSeekBar_ssb_sign_arrow_width;
    public static int SignSeekBar_ssb_sign_border_color;
    public static int SignSeekBar_ssb_sign_border_size;
    public static int SignSeekBar_ssb_sign_color;
    public static int SignSeekBar_ssb_sign_height;
    public static int SignSeekBar_ssb_sign_round;
    public static int SignSeekBar_ssb_sign_show_border;
    public static int SignSeekBar_ssb_sign_text_color;
    public static int SignSeekBar_ssb_sign_text_size;
    public static int SignSeekBar_ssb_sign_width;
    public static int SignSeekBar_ssb_text_space;
    public static int SignSeekBar_ssb_thumb_bg_alpha;
    public static int SignSeekBar_ssb_thumb_color;
    public static int SignSeekBar_ssb_thumb_radius;
    public static int SignSeekBar_ssb_thumb_radius_on_dragging;
    public static int SignSeekBar_ssb_thumb_ratio;
    public static int SignSeekBar_ssb_thumb_text_color;
    public static int SignSeekBar_ssb_thumb_text_size;
    public static int SignSeekBar_ssb_touch_to_seek;
    public static int SignSeekBar_ssb_track_color;
    public static int SignSeekBar_ssb_track_size;
    public static int SignSeekBar_ssb_unusable_color;
    public static int[] SignSeekBar = new int[]{2130969960, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004};

    /**
     * lineBottomColor 0 reads 2130969420 and waveStyle 4 reads 2130970228; the other three take 1
     * to 3 in declaration order.
     */
    public static int SoundWaveView_lineBottomColor;
    public static int SoundWaveView_lineTopColor;
    public static int SoundWaveView_lineWidth;
    public static int SoundWaveView_maxVolume;
    public static int SoundWaveView_waveStyle;
    public static int[] SoundWaveView = new int[]{2130969420, 2130969423, 2130969424, 2130969507, 2130970228};

    /**
     * Six indexes, 0 to 5, over 2130970005 to 2130970010, which begin right after the last
     * SignSeekBar id.
     */
    public static int SuperShadowLayout_ssl_shadow_angle;
    public static int SuperShadowLayout_ssl_shadow_color;
    public static int SuperShadowLayout_ssl_shadow_distance;
    public static int SuperShadowLayout_ssl_shadow_radius;
    public static int SuperShadowLayout_ssl_shadow_vertical;
    public static int SuperShadowLayout_ssl_shadowed;
    public static int[] SuperShadowLayout = new int[]{2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010};

    /**
     * backgroundColor 0 reads 2130968648, right_icon 1 and right_text 2 read 2130969698 and
     * 2130969699, and titleText 3 reads 2130970146.
     */
    public static int TopBarAttr_backgroundColor;
    public static int TopBarAttr_right_icon;
    public static int TopBarAttr_right_text;
    public static int TopBarAttr_titleText;
    public static int[] TopBarAttr = new int[]{2130968648, 2130969698, 2130969699, 2130970146};

    /**
     * Thirty-two indexes, 0 to 31. AutoPlayTime is declared first but gets 1, because slot 0
     * belongs to android_scaleType, whose id 16843037 is the smallest in the array and so comes
     * first in ascending order.
     */
    public static int XBanner_AutoPlayTime;
    public static int XBanner_android_scaleType;
    public static int XBanner_bannerBottomMargin;
    public static int XBanner_clipChildrenLeftMargin;
    public static int XBanner_clipChildrenRightMargin;
    public static int XBanner_clipChildrenTopBottomMargin;
    public static int XBanner_indicatorDrawable;
    public static int XBanner_isAutoPlay;
    public static int XBanner_isClickSide;
    public static int XBanner_isClipChildrenMode;
    public static int XBanner_isClipChildrenModeLessThree;
    public static int XBanner_isHandLoop;
    public static int XBanner_isShowIndicatorOnlyOne;
    public static int XBanner_isShowNumberIndicator;
    public static int XBanner_isShowTips;
    public static int XBanner_isTipsMarquee;
    public static int XBanner_numberIndicatorBacgroud;
    public static int XBanner_pageChangeDuration;
    public static int XBanner_placeholderDrawable;
    public static int XBanner_pointContainerLeftRightPadding;
    public static int XBanner_pointContainerPosition;
    public static int XBanner_pointLeftRightPadding;
    public static int XBanner_pointNormal;
    public static int XBanner_pointSelect;
    public static int XBanner_pointTopBottomPadding;
    public static int XBanner_pointsContainerBackground;
    public static int XBanner_pointsPosition;
    public static int XBanner_pointsVisibility;
    public static int XBanner_showIndicatorInCenter;
    public static int XBanner_tipTextColor;
    public static int XBanner_tipTextSize;
    public static int XBanner_viewpagerMargin;
    /**
     * After the first entry, the ids ascend from 2130968576, the AutoPlayTime slot, to 2130970210,
     * the viewpagerMargin slot, giving 32 entries for 32 fields.
     */
    public static int[] XBanner = new int[]{16843037, 2130968576, 2130968661, 2130968848, 2130968849, 2130968850, 2130969274, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969298, 2130969299, 2130969300, 2130969301, 2130969577, 2130969607, 2130969628, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969838, 2130970134, 2130970135, 2130970210};

    /**
     * center_horizontal 0 reads 2130968782 and max_line 1 reads 2130969509.
     */
    public static int XFlowLayout_center_horizontal;
    public static int XFlowLayout_max_line;
    public static int[] XFlowLayout = new int[]{2130968782, 2130969509};

    /**
     * The lowercase group name is used as it stands. drag_view_id 0, scroll_view_id 1 and
     * top_view_id 2 read 2130969045, 2130969771 and 2130970160.
     */
    public static int draggable_view_drag_view_id;
    public static int draggable_view_scroll_view_id;
    public static int draggable_view_top_view_id;
    public static int[] draggable_view = new int[]{2130969045, 2130969771, 2130970160};




    static {
        // Static initializers run in textual order, so this block runs once during class
        // initialization, after every array above is built. Until it runs, each index field holds
        // the default 0. The groups here come in a different order from the declarations, which
        // changes no result because no assignment reads another field.
        CircleProgressView_cpv_progressStartArc = 9;
        CircleProgressView_cpv_progressTextSuffix = 16;
        CircleProgressView_cpv_radius = 18;
        CircleProgressView_cpv_progressNormalColor = 5;
        CircleProgressView_cpv_progressReachSize = 8;
        CircleProgressView_cpv_progressStyle = 10;
        CircleProgressView_cpv_progressNormalSize = 6;
        CircleProgressView_cpv_progressReachColor = 7;
        CircleProgressView_cpv_outerColor = 3;

        CircleProgressView_cpv_outerSize = 4;
        CircleProgressView_cpv_innerBackgroundColor = 0;
        CircleProgressView_cpv_progressTextPrefix = 13;
        CircleProgressView_cpv_progressTextColor = 11;
        CircleProgressView_cpv_progressTextSkewX = 15;
        CircleProgressView_cpv_innerProgressColor = 2;
        CircleProgressView_cpv_progressTextSize = 14;
        CircleProgressView_cpv_progressTextVisible = 17;
        CircleProgressView_cpv_reachCapRound = 19;
        CircleProgressView_cpv_innerPadding = 1;
        CircleProgressView_cpv_progressTextOffset = 12;

        BubbleLayout_bl_direction = 1;
        BubbleLayout_bl_background_color = 0;
        BubbleLayout_bl_radius = 3;
        BubbleLayout_bl_shadow_size = 5;
        BubbleLayout_bl_shadow_color = 4;
        BubbleLayout_bl_offset = 2;

        // ColorPickerView and PlusItem are assigned here, ahead of where they are declared; each
        // statement stores a literal, so moving it changes nothing.
        ColorPickerView_orientation = 2;
        ColorPickerView_indicatorEnable = 1;
        ColorPickerView_indicatorColor = 0;

        PlusItem_plus_item_desc = 0;
        PlusItem_plus_item_icon = 1;
        PlusItem_plus_item_title = 2;

        AvatarView_a_face_type = 0;
        AvatarView_a_height = 1;
        AvatarView_a_width = 2;

        AlignedTextView_alignment = 0;

        AlignTextView_align = 0;

        // waveAutoAnim is 1 and waveColor is 2, so they read 2130970215 and 2130970216. No
        // WaveView field is given 10 or more, the array's length.
        WaveView_waveCount = 3;
        WaveView_waveAutoAnim = 1;
        WaveView_waveInverted = 5;
        WaveView_waveRefreshInterval2 = 8;
        WaveView_waveVertical = 9;
        WaveView_waveDirection = 4;
        WaveView_waveMinSpeed = 7;
        WaveView_waveAmplitude = 0;
        WaveView_waveMaxSpeed = 6;
        WaveView_waveColor = 2;

        // sleider_align gets 1 and slider_width 3, in the slot order of the BannerIndicator array
        // rather than the declaration order.
        BannerIndicator_sleider_align = 1;
        BannerIndicator_slider_width = 3;
        BannerIndicator_slider_height = 2;
        BannerIndicator_gap = 0;

        RealtimeBlurView_realtimeBlurRadius = 0;
        RealtimeBlurView_realtimeDownsampleFactor = 1;
        RealtimeBlurView_realtimeOverlayColor = 2;

        SiriWaveView_waveRefreshInterval = 0;
        SiriWaveView_wave_color = 1;
        SiriWaveView_wave_count = 2;

        VerticalRangeSeekBar_rsb_tick_mark_orientation = 2;
        VerticalRangeSeekBar_rsb_indicator_text_orientation = 0;
        VerticalRangeSeekBar_rsb_orientation = 1;

        NumberProgressBar_progress_current = 0;
        NumberProgressBar_progress_unreached_color = 9;
        NumberProgressBar_progress_unreached_bar_height = 8;
        NumberProgressBar_progress_reached_color = 3;
        NumberProgressBar_progress_text_size = 6;
        NumberProgressBar_progress_reached_bar_height = 2;
        NumberProgressBar_progress_text_color = 4;
        NumberProgressBar_progress_max = 1;
        NumberProgressBar_progress_text_visibility = 7;
        NumberProgressBar_progress_text_offset = 5;

        MyView_exampleDimension = 1;
        MyView_exampleDrawable = 2;
        MyView_exampleColor = 0;
        MyView_exampleString = 3;

        // shadowX is 20 and reads 2130969815, one of the two ids at the end of the array that
        // ShadowLayout does not hold.
        HappyBubbleLayout_bubblePadding = 10;
        HappyBubbleLayout_bubbleArrowDownRightRadius = 1;
        HappyBubbleLayout_bubbleLeftTopRadius = 9;
        HappyBubbleLayout_shadowColor = 18;
        HappyBubbleLayout_lookPosition = 16;
        HappyBubbleLayout_lookAt = 14;
        HappyBubbleLayout_bubbleBorderSize = 6;
        HappyBubbleLayout_bubbleLeftDownRadius = 8;
        HappyBubbleLayout_bubbleRightTopRadius = 13;
        HappyBubbleLayout_bubbleArrowDownLeftRadius = 0;
        HappyBubbleLayout_bubbleArrowTopLeftRadius = 2;
        HappyBubbleLayout_bubbleArrowTopRightRadius = 3;
        HappyBubbleLayout_bubbleRadius = 11;
        HappyBubbleLayout_bubbleRightDownRadius = 12;
        HappyBubbleLayout_bubbleColor = 7;
        HappyBubbleLayout_bubbleBorderColor = 5;
        HappyBubbleLayout_bubbleBgRes = 4;
        HappyBubbleLayout_shadowX = 20;
        HappyBubbleLayout_shadowRadius = 19;
        HappyBubbleLayout_lookLength = 15;
        HappyBubbleLayout_lookWidth = 17;
        HappyBubbleLayout_shadowY = 21;

        BlurLayout_blk_alpha = 0;
        BlurLayout_blk_fps = 4;
        BlurLayout_blk_cornerRadius = 2;
        BlurLayout_blk_downscaleFactor = 3;
        BlurLayout_blk_blurRadius = 1;

        FocusImageView_focus_focusing_id = 1;
        FocusImageView_focus_fail_id = 0;
        FocusImageView_focus_success_id = 2;

        // sl_shadow_type is 17, the last ShadowLayout slot, and reads 2130969867;
        // sl_shadow_auto_darken is 7 and reads 2130969857.
        ShadowLayout_sl_shadow_blur = 8;
        ShadowLayout_sl_shadow_offset_top = 15;
        ShadowLayout_sl_shadow_offset_bottom = 10;
        ShadowLayout_sl_shadow_color = 9;
        ShadowLayout_shadowSide = 5;
        ShadowLayout_sl_shadow_offset_dx = 11;
        ShadowLayout_shadowDy = 2;
        ShadowLayout_sl_shadow_type = 17;
        ShadowLayout_sl_shadow_offset_left = 13;
        ShadowLayout_shadowShape = 4;
        ShadowLayout_sl_shadow_offset_right = 14;
        ShadowLayout_shadowRadius = 3;
        ShadowLayout_sl_bg_color = 6;
        ShadowLayout_sl_shadow_offset_dy = 12;
        ShadowLayout_shadowColor = 0;
        ShadowLayout_sl_shadow_round = 16;
        ShadowLayout_shadowDx = 1;
        ShadowLayout_sl_shadow_auto_darken = 7;

        NineGridImageView_imgGap = 0;

        // wheelCyclic is 24 and reads 2130970237; wheelCurtain, 20, reads 2130970233, the first of
        // the five consecutive ids near the end.
        WheelPicker_wheelCyclic = 24;
        WheelPicker_indicatorText = 6;
        WheelPicker_indicatorLeftBar = 2;
        WheelPicker_itemTextSize = 14;
        WheelPicker_indicatorLeftBarSpace = 4;
        WheelPicker_selectedTextColor = 16;
        WheelPicker_selectedTextSize = 17;
        WheelPicker_itemHeightSpace = 10;
        WheelPicker_indicatorLeftBarWidth = 5;
        WheelPicker_wheelCurtainBorder = 21;
        WheelPicker_itemWidthSpace = 15;
        WheelPicker_wheelCurtain = 20;
        WheelPicker_zoomInSelectedItem = 25;
        WheelPicker_indicatorTextOffsetX = 8;
        WheelPicker_wheelCurtainBorderColor = 22;
        WheelPicker_wheelCurtainColor = 23;
        WheelPicker_indicatorTextColor = 7;
        WheelPicker_itemTextAlign = 12;
        WheelPicker_indicatorLeftBarColor = 3;
        WheelPicker_halfVisibleItemCount = 1;
        WheelPicker_indicatorTextSize = 9;
        WheelPicker_currentItemPosition = 0;
        WheelPicker_textGradual = 18;
        WheelPicker_itemMaximumWidthText = 11;
        WheelPicker_itemTextColor = 13;
        WheelPicker_textTypeface = 19;

        // top_left 5 and top_right 6 read 2130970158 and 2130970159, while bottom_left 1 and
        // bottom_right 2 read 2130968706 and 2130968707.
        RoundImageView_borderRadius = 0;
        RoundImageView_top_left = 5;
        RoundImageView_radius = 3;
        RoundImageView_type = 7;
        RoundImageView_top_right = 6;
        RoundImageView_bottom_left = 1;
        RoundImageView_bottom_right = 2;
        RoundImageView_scale = 4;

        CircleProgressBar_mlpb_progress_color = 7;
        CircleProgressBar_mlpb_progress_text_size = 10;
        CircleProgressBar_mlpb_inner_radius = 4;
        CircleProgressBar_mlpb_progress = 6;
        CircleProgressBar_mlpb_show_arrow = 12;
        CircleProgressBar_mlpb_progress_stoke_width = 8;
        CircleProgressBar_mlpb_arrow_width = 1;
        CircleProgressBar_mlpb_progress_text_color = 9;
        CircleProgressBar_mlpb_progress_text_visibility = 11;
        CircleProgressBar_mlpb_arrow_height = 0;
        CircleProgressBar_mlpb_max = 5;
        CircleProgressBar_mlpb_background_color = 2;
        CircleProgressBar_mlpb_enable_circle_background = 3;

        bubble_bubble_cornerRadius = 0;
        bubble_bubble_shadowColor = 3;
        bubble_bubble_strokeWidth = 4;
        bubble_bubble_halfBaseOfLeg = 1;
        bubble_bubble_padding = 2;

        CommonItemLayout_cil_bg_type = 0;
        CommonItemLayout_cil_checked = 1;
        CommonItemLayout_cil_desc = 2;
        CommonItemLayout_cil_desc_color = 3;
        CommonItemLayout_cil_desc_hint = 4;
        CommonItemLayout_cil_ex_desc = 5;
        CommonItemLayout_cil_icon = 6;
        CommonItemLayout_cil_icon_dark = 7;
        CommonItemLayout_cil_label = 8;
        CommonItemLayout_cil_label_check_color = 9;
        CommonItemLayout_cil_label_color = 10;
        CommonItemLayout_cil_label_icon = 11;
        CommonItemLayout_cil_label_min_height = 12;
        CommonItemLayout_cil_label_text_size = 13;
        CommonItemLayout_cil_label_width = 14;
        CommonItemLayout_cil_mode = 15;
        CommonItemLayout_cil_right_arrow = 16;
        CommonItemLayout_cil_show_badge = 17;
        CommonItemLayout_cil_show_right_arrow = 18;
        CommonItemLayout_cil_show_right_check_mark = 19;

        CoolShadowLayout_cl_bgColor = 0;
        CoolShadowLayout_cl_blurRadius = 1;
        CoolShadowLayout_cl_hasEffect = 2;
        CoolShadowLayout_cl_shadowColor = 3;
        CoolShadowLayout_cl_shadowRadius = 4;
        CoolShadowLayout_cl_xOffset = 5;
        CoolShadowLayout_cl_yOffset = 6;

        CountDownClock_almostFinishedCallbackTimeInSeconds = 0;
        CountDownClock_animationDuration = 1;
        CountDownClock_countdownTickInterval = 2;
        CountDownClock_digitBottomDrawable = 3;
        CountDownClock_digitDividerColor = 4;
        CountDownClock_digitPadding = 5;
        CountDownClock_digitSplitterColor = 6;
        CountDownClock_digitTextColor = 7;
        CountDownClock_digitTextSize = 8;
        CountDownClock_digitTopDrawable = 9;
        CountDownClock_digitWidth = 10;
        CountDownClock_halfDigitHeight = 11;
        CountDownClock_resetSymbol = 12;
        CountDownClock_splitterPadding = 13;

        CountDownView_cdv_backgroundColor = 0;
        CountDownView_cdv_countdownTime = 1;
        CountDownView_cdv_roundColor = 2;
        CountDownView_cdv_roundProgressColor = 3;
        CountDownView_cdv_roundWidth = 4;
        CountDownView_cdv_text = 5;
        CountDownView_cdv_textColor = 6;
        CountDownView_cdv_textSize = 7;

        FilterItemLayout_f_checked = 0;
        FilterItemLayout_f_icon = 1;
        FilterItemLayout_f_id = 2;
        FilterItemLayout_f_label = 3;
        FilterItemLayout_f_label_2 = 4;
        FilterItemLayout_f_value = 5;

        IMGColorRadio_image_color = 0;
        IMGColorRadio_image_stroke_color = 1;

        PagerIndicatorView_default_icon = 0;
        PagerIndicatorView_icon_right_margin = 1;
        PagerIndicatorView_itemCount = 2;
        PagerIndicatorView_selected_icon = 3;

        PasscodeView_controlColor = 0;
        PasscodeView_controlColorActivated = 1;
        PasscodeView_digitColorBorder = 2;
        PasscodeView_digitColorFilled = 3;
        PasscodeView_digitElevation = 4;
        PasscodeView_digitInnerRadius = 5;
        PasscodeView_digitRadius = 6;
        PasscodeView_numDigits = 7;

        ProfileItem_p_desc = 0;
        ProfileItem_p_desc_color = 1;
        ProfileItem_p_desc_hint = 2;
        ProfileItem_p_icon = 3;
        ProfileItem_p_id = 4;
        ProfileItem_p_label = 5;
        ProfileItem_p_label_color = 6;
        ProfileItem_p_label_width = 7;
        ProfileItem_p_right_arrow = 8;
        ProfileItem_p_show_right_arrow = 9;

        PxBlurringView_blurRadius = 0;
        PxBlurringView_downsampleFactor = 1;
        PxBlurringView_overlayColor = 2;

        RadiusCardView_rcv_bottomLeftRadiu = 0;
        RadiusCardView_rcv_bottomRightRadiu = 1;
        RadiusCardView_rcv_topLeftRadiu = 2;
        RadiusCardView_rcv_topRightRadiu = 3;

        // Each value here is one more than the one before, from rsb_gravity 0 to
        // rsb_tick_mark_text_size 45, so a new attribute added mid-array means shifting every
        // later value by one.
        RangeSeekBar_rsb_gravity = 0;
        RangeSeekBar_rsb_indicator_arrow_size = 1;
        RangeSeekBar_rsb_indicator_background_color = 2;
        RangeSeekBar_rsb_indicator_drawable = 3;
        RangeSeekBar_rsb_indicator_height = 4;
        RangeSeekBar_rsb_indicator_margin = 5;
        RangeSeekBar_rsb_indicator_padding_bottom = 6;
        RangeSeekBar_rsb_indicator_padding_left = 7;
        RangeSeekBar_rsb_indicator_padding_right = 8;
        RangeSeekBar_rsb_indicator_padding_top = 9;
        RangeSeekBar_rsb_indicator_radius = 10;
        RangeSeekBar_rsb_indicator_show_mode = 11;
        RangeSeekBar_rsb_indicator_text_color = 12;
        RangeSeekBar_rsb_indicator_text_size = 13;
        RangeSeekBar_rsb_indicator_width = 14;
        RangeSeekBar_rsb_max = 15;
        RangeSeekBar_rsb_min = 16;
        RangeSeekBar_rsb_min_interval = 17;
        RangeSeekBar_rsb_mode = 18;
        RangeSeekBar_rsb_progress_color = 19;
        RangeSeekBar_rsb_progress_default_color = 20;
        RangeSeekBar_rsb_progress_drawable = 21;
        RangeSeekBar_rsb_progress_drawable_default = 22;
        RangeSeekBar_rsb_progress_height = 23;
        RangeSeekBar_rsb_progress_radius = 24;
        RangeSeekBar_rsb_step_auto_bonding = 25;
        RangeSeekBar_rsb_step_color = 26;
        RangeSeekBar_rsb_step_drawable = 27;
        RangeSeekBar_rsb_step_height = 28;
        RangeSeekBar_rsb_step_radius = 29;
        RangeSeekBar_rsb_step_width = 30;
        RangeSeekBar_rsb_steps = 31;
        RangeSeekBar_rsb_thumb_drawable = 32;
        RangeSeekBar_rsb_thumb_height = 33;
        RangeSeekBar_rsb_thumb_inactivated_drawable = 34;
        RangeSeekBar_rsb_thumb_scale_ratio = 35;
        RangeSeekBar_rsb_thumb_width = 36;
        RangeSeekBar_rsb_tick_mark_gravity = 37;
        RangeSeekBar_rsb_tick_mark_in_range_text_color = 38;
        RangeSeekBar_rsb_tick_mark_layout_gravity = 39;
        RangeSeekBar_rsb_tick_mark_mode = 40;
        RangeSeekBar_rsb_tick_mark_number = 41;
        RangeSeekBar_rsb_tick_mark_text_array = 42;
        RangeSeekBar_rsb_tick_mark_text_color = 43;
        RangeSeekBar_rsb_tick_mark_text_margin = 44;
        RangeSeekBar_rsb_tick_mark_text_size = 45;

        SelectorAttrs_sel_background = 0;
        SelectorAttrs_sel_background_border_color = 1;
        SelectorAttrs_sel_background_border_disable = 2;
        SelectorAttrs_sel_background_border_pressed = 3;
        SelectorAttrs_sel_background_border_selected = 4;
        SelectorAttrs_sel_background_border_width = 5;
        SelectorAttrs_sel_background_corner_bottomLeft = 6;
        SelectorAttrs_sel_background_corner_bottomRight = 7;
        SelectorAttrs_sel_background_corner_topLeft = 8;
        SelectorAttrs_sel_background_corner_topRight = 9;
        SelectorAttrs_sel_background_corners = 10;
        SelectorAttrs_sel_background_disable = 11;
        SelectorAttrs_sel_background_pressed = 12;
        SelectorAttrs_sel_background_ripple = 13;
        SelectorAttrs_sel_background_ripple_mask = 14;
        SelectorAttrs_sel_background_ripple_mask_corner_bottomLeft = 15;
        SelectorAttrs_sel_background_ripple_mask_corner_bottomRight = 16;
        SelectorAttrs_sel_background_ripple_mask_corner_topLeft = 17;
        SelectorAttrs_sel_background_ripple_mask_corner_topRight = 18;
        SelectorAttrs_sel_background_ripple_mask_corners = 19;
        SelectorAttrs_sel_background_ripple_mask_shape = 20;
        SelectorAttrs_sel_background_selected = 21;
        SelectorAttrs_sel_background_shape = 22;

        // Slots 0 to 22 are the same numbers SelectorAttrs uses for the same names, and
        // siv_border_color starts the ShapeImageView-only part at 23.
        ShapeImageView_sel_background = 0;
        ShapeImageView_sel_background_border_color = 1;
        ShapeImageView_sel_background_border_disable = 2;
        ShapeImageView_sel_background_border_pressed = 3;
        ShapeImageView_sel_background_border_selected = 4;
        ShapeImageView_sel_background_border_width = 5;
        ShapeImageView_sel_background_corner_bottomLeft = 6;
        ShapeImageView_sel_background_corner_bottomRight = 7;
        ShapeImageView_sel_background_corner_topLeft = 8;
        ShapeImageView_sel_background_corner_topRight = 9;
        ShapeImageView_sel_background_corners = 10;
        ShapeImageView_sel_background_disable = 11;
        ShapeImageView_sel_background_pressed = 12;
        ShapeImageView_sel_background_ripple = 13;
        ShapeImageView_sel_background_ripple_mask = 14;
        ShapeImageView_sel_background_ripple_mask_corner_bottomLeft = 15;
        ShapeImageView_sel_background_ripple_mask_corner_bottomRight = 16;
        ShapeImageView_sel_background_ripple_mask_corner_topLeft = 17;
        ShapeImageView_sel_background_ripple_mask_corner_topRight = 18;
        ShapeImageView_sel_background_ripple_mask_corners = 19;
        ShapeImageView_sel_background_ripple_mask_shape = 20;
        ShapeImageView_sel_background_selected = 21;
        ShapeImageView_sel_background_shape = 22;
        ShapeImageView_siv_border_color = 23;
        ShapeImageView_siv_border_size = 24;
        ShapeImageView_siv_round_radius = 25;
        ShapeImageView_siv_round_radius_leftBottom = 26;
        ShapeImageView_siv_round_radius_leftTop = 27;
        ShapeImageView_siv_round_radius_rightBottom = 28;
        ShapeImageView_siv_round_radius_rightTop = 29;
        ShapeImageView_siv_shape = 30;

        SignSeekBar_ssb_anim_duration = 0;
        SignSeekBar_ssb_auto_adjust_section_mark = 1;
        SignSeekBar_ssb_is_float_type = 2;
        SignSeekBar_ssb_max = 3;
        SignSeekBar_ssb_min = 4;
        SignSeekBar_ssb_progress = 5;
        SignSeekBar_ssb_second_track_color = 6;
        SignSeekBar_ssb_second_track_size = 7;
        SignSeekBar_ssb_section_count = 8;
        SignSeekBar_ssb_section_text_color = 9;
        SignSeekBar_ssb_section_text_interval = 10;
        SignSeekBar_ssb_section_text_position = 11;
        SignSeekBar_ssb_section_text_size = 12;
        SignSeekBar_ssb_seek_by_section = 13;
        SignSeekBar_ssb_show_progress_in_float = 14;
        SignSeekBar_ssb_show_section_mark = 15;
        SignSeekBar_ssb_show_section_text = 16;
        SignSeekBar_ssb_show_sign = 17;
        SignSeekBar_ssb_show_thumb_shadow = 18;
        SignSeekBar_ssb_show_thumb_text = 19;
        SignSeekBar_ssb_sides_labels = 20;
        SignSeekBar_ssb_sign_arrow_autofloat = 21;
        SignSeekBar_ssb_sign_arrow_height = 22;
        SignSeekBar_ssb_sign_arrow_width = 23;
        SignSeekBar_ssb_sign_border_color = 24;
        SignSeekBar_ssb_sign_border_size = 25;
        SignSeekBar_ssb_sign_color = 26;
        SignSeekBar_ssb_sign_height = 27;
        SignSeekBar_ssb_sign_round = 28;
        SignSeekBar_ssb_sign_show_border = 29;
        SignSeekBar_ssb_sign_text_color = 30;
        SignSeekBar_ssb_sign_text_size = 31;
        SignSeekBar_ssb_sign_width = 32;
        SignSeekBar_ssb_text_space = 33;
        SignSeekBar_ssb_thumb_bg_alpha = 34;
        SignSeekBar_ssb_thumb_color = 35;
        SignSeekBar_ssb_thumb_radius = 36;
        SignSeekBar_ssb_thumb_radius_on_dragging = 37;
        SignSeekBar_ssb_thumb_ratio = 38;
        SignSeekBar_ssb_thumb_text_color = 39;
        SignSeekBar_ssb_thumb_text_size = 40;
        SignSeekBar_ssb_touch_to_seek = 41;
        SignSeekBar_ssb_track_color = 42;
        SignSeekBar_ssb_track_size = 43;
        SignSeekBar_ssb_unusable_color = 44;

        SoundWaveView_lineBottomColor = 0;
        SoundWaveView_lineTopColor = 1;
        SoundWaveView_lineWidth = 2;
        SoundWaveView_maxVolume = 3;
        SoundWaveView_waveStyle = 4;

        SuperShadowLayout_ssl_shadow_angle = 0;
        SuperShadowLayout_ssl_shadow_color = 1;
        SuperShadowLayout_ssl_shadow_distance = 2;
        SuperShadowLayout_ssl_shadow_radius = 3;
        SuperShadowLayout_ssl_shadow_vertical = 4;
        SuperShadowLayout_ssl_shadowed = 5;

        TopBarAttr_backgroundColor = 0;
        TopBarAttr_right_icon = 1;
        TopBarAttr_right_text = 2;
        TopBarAttr_titleText = 3;

        // android_scaleType 0 is assigned after AutoPlayTime 1; only the values matter, not the
        // order of these two statements.
        XBanner_AutoPlayTime = 1;
        XBanner_android_scaleType = 0;
        XBanner_bannerBottomMargin = 2;
        XBanner_clipChildrenLeftMargin = 3;
        XBanner_clipChildrenRightMargin = 4;
        XBanner_clipChildrenTopBottomMargin = 5;
        XBanner_indicatorDrawable = 6;
        XBanner_isAutoPlay = 7;
        XBanner_isClickSide = 8;
        XBanner_isClipChildrenMode = 9;
        XBanner_isClipChildrenModeLessThree = 10;
        XBanner_isHandLoop = 11;
        XBanner_isShowIndicatorOnlyOne = 12;
        XBanner_isShowNumberIndicator = 13;
        XBanner_isShowTips = 14;
        XBanner_isTipsMarquee = 15;
        XBanner_numberIndicatorBacgroud = 16;
        XBanner_pageChangeDuration = 17;
        XBanner_placeholderDrawable = 18;
        XBanner_pointContainerLeftRightPadding = 19;
        XBanner_pointContainerPosition = 20;
        XBanner_pointLeftRightPadding = 21;
        XBanner_pointNormal = 22;
        XBanner_pointSelect = 23;
        XBanner_pointTopBottomPadding = 24;
        XBanner_pointsContainerBackground = 25;
        XBanner_pointsPosition = 26;
        XBanner_pointsVisibility = 27;
        XBanner_showIndicatorInCenter = 28;
        XBanner_tipTextColor = 29;
        XBanner_tipTextSize = 30;
        XBanner_viewpagerMargin = 31;

        XFlowLayout_center_horizontal = 0;
        XFlowLayout_max_line = 1;

        // The last assignments of the class; once they finish, every index field holds its final
        // slot and class initialization is complete.
        draggable_view_drag_view_id = 0;
        draggable_view_scroll_view_id = 1;
        draggable_view_top_view_id = 2;
    }
}
