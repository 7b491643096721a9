/*
 * Converts milliseconds to whole seconds and formats second counts as zero-padded clock strings
 * capped at 99 hours.
 */
package app.util;

import java.math.BigDecimal;

public abstract class TimeUtils
{
  /**
   * Divides by 1000 as a float and rounds with BigDecimal mode 4 (ROUND_HALF_UP), so 1499 ms gives
   * 1 and 1500 ms gives 2.
   */
  public static long toSeconds(long milliSecond)
  {
    //缩小1000倍以后四舍五入取整
    milliSecond = new BigDecimal(milliSecond / 1000.0F).setScale(0, 4).intValue();
    return milliSecond;
  }

  public static String formatDuration(long durationSecond)
  {
    if (durationSecond <= 0L) {
      return "00:00";
    }
    long minute = durationSecond / 60L;
    String timeStr = null;
    long hour;
    long second;
    if (minute < 60L) {
      second = durationSecond % 60L; //这里取得除一分钟后剩余的秒数
      timeStr = padTwoDigits(minute) + ":" + padTwoDigits(second);
    } else {
      hour = minute / 60L;
      // Hour 99 still formats normally; only 100 hours or more collapse to the fixed maximum.
      if (hour > 99L) {
        return "99:59:59";
      }
      minute %= 60L;
      // Seconds are what remains after whole hours and minutes: 3725 s gives hour 1, minute 2,
      // second 5, so "01:02:05".
      second = durationSecond - hour * 3600L - minute * 60L;
      timeStr = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }
    return timeStr;
  }

  public static String formatMinutesSeconds(long durationSecond)
  {
    if (durationSecond <= 0L) {
      return "00:00";
    }
    String timeStr = null;
    long minute = durationSecond / 60L;
    long second;
    if (minute < 60L) {
      second = durationSecond % 60L; //这里取得除一分钟后剩余的秒数
      timeStr = padTwoDigits(minute) + ":" + padTwoDigits(second);
    } else {
      long hour = minute / 60L;
      if (hour > 99L) {
        return "99:59";
      }
      minute %= 60L;
      // Above an hour the seconds are dropped, so 3725 s gives "01:02".
      timeStr = padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }
    return timeStr;
  }

  public static String padTwoDigits(long num)
  {
    // Pads only 0 to 9; values of 10 or more and negatives print as is, so 100 gives "100".
    return (num >= 0L) && (num < 10L) ? "0" + Long.toString(num) : new StringBuilder().append(num).toString();
  }
}
