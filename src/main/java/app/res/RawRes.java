/*
 * Holds raw resource IDs as mutable public static int fields on a class that cannot be
 * instantiated. Values rise with name order but jump from 2131689474 to 2131689480.
 */
package app.res;

/**
 * Resource ID holder for the `raw` resource type.
 */
public final class RawRes {
    private RawRes() {}

    public static int animation_audio_play_effect = 2131689472;
    public static int audio_end_tip = 2131689473;
    public static int audio_play_effect = 2131689474;
    public static int pv_start = 2131689480;
    public static int style_json = 2131689481;
}
