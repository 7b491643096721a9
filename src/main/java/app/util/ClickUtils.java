/*
 * Debounces clicks with static timestamps: a call is fast when it falls inside a window after the
 * last accepted call, and only accepted calls move that timestamp.
 */
package app.util;

public abstract class ClickUtils {
    private static long lastClickTime;

    //防快速点击
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        Logger.log("[Click]timeD=" + timeD);
        // With the last accepted click at 1000 ms, a call at 1300 returns true; one at 1600
        // returns false and becomes the new base.
        if (0 < timeD && timeD < 500) {
            flag = true;
            Logger.log("[Click]快速点击！！！");
        } else {
            //判断标志超过设置的阀门值，放行
            lastClickTime = curClickTime;
        }
        return flag;
    }

    //另一种
    private static long lastTimedClickTime;

    /**
     * Same rule with a caller-chosen window in milliseconds and its own timestamp, independent of
     * isFastClick.
     */
    public static boolean isFastClickWithin(final long timme) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastTimedClickTime;
        if (0 < timeD && timeD < timme) {
            flag = true;
            Logger.log("[Click]快速点击2！！！");
        } else {
            lastTimedClickTime = curClickTime;
        }
        return flag;
    }

}
