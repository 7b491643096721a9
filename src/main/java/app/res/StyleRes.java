/*
 * Holds style resource IDs as mutable public static int fields on a class that cannot be
 * instantiated; they are read by name after the class is initialized. Entries follow ASCII order,
 * which is why MyAlertDialog (2131820807) precedes MyAlertDialog2 and AppTheme precedes its
 * underscored variants.
 */
package app.res;

/**
 * Resource ID holder for the `style` resource type.
 */
public final class StyleRes {
    private StyleRes() {}

    public static int AnimBottom = 2131820548;
    public static int AnimTop = 2131820549;
    public static int AppTheme = 2131820555;
    public static int AppTheme_NoActionBar = 2131820556;
    public static int AppTheme_Splash = 2131820557;
    public static int BtnLarge = 2131820778;
    public static int BtnLargeGray = 2131820779;
    public static int BtnNormal = 2131820780;
    public static int FullScreenDialogMaterial = 2131820793;
    public static int ImageDialogAnimation = 2131820794;
    public static int ImageTextDialog = 2131820795;
    public static int LightModeAppTheme = 2131820796;
    public static int MyAlertDialog = 2131820807;
    public static int MyAlertDialog2 = 2131820808;
    public static int MyWindowAnimTheme = 2131820809;
    public static int NegativeButtonStyle = 2131820810;
    public static int NegativeButtonStyle2 = 2131820811;
    public static int PositiveButtonStyle = 2131820831;
    public static int PositiveButtonStyle2 = 2131820832;
    public static int ProgressBar_Mini = 2131820833;
    public static int SlideAnimationStyle = 2131820877;
    public static int TextCommon = 2131820978;
    public static int TextLabel = 2131820979;
    public static int TextTips = 2131820980;
    public static int TransparentTheme = 2131821108;
    public static int Widget_MaterialProgressBar_ProgressBar_Horizontal = 2131821314;
    /**
     * Lowercase names sort after all uppercase ones in ASCII. So bottom_in_out follows
     * Widget_MaterialProgressBar_ProgressBar_Horizontal and takes 2131821316 against its
     * 2131821314.
     */
    public static int bottom_in_out = 2131821316;
    public static int bubble_dialog = 2131821317;
    public static int fade_in_out = 2131821318;
    public static int toast_anim = 2131821319;
}
