/*
 * Date and time helpers. Server-side times are Unix seconds; getServerTime follows the server
 * clock from the last stored server/local pair (AppGlobal.setLastUnixTimestamps).
 */
package app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import co.lorsalin.hookup.app.AppGlobal;

public abstract class DateUtils {
    private static final long DAY = 24 * 60 * 60;

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Millisecond values (13 digits or more) become seconds; second values pass through. */
    public static long normalizeToSeconds(long time) {
        return time >= 100000000000L ? time / 1000L : time;
    }

    /** Server time in seconds: the stored server time plus the local seconds passed since it. */
    public static long calcServerTime(long lastServer, long lastLocal) {
        if (lastServer <= 0 || lastLocal <= 0) {
            return currentSeconds();
        }
        return lastServer + (currentSeconds() - lastLocal);
    }

    public static long getServerTime() {
        return calcServerTime(AppGlobal.getLastUnixServerTimestamp(), AppGlobal.getLastUnixSystemTimestamp());
    }

    public static boolean isOlderThanOneDay(long seconds) {
        return currentSeconds() - normalizeToSeconds(seconds) > DAY;
    }

    /** "2024-05-01T00:00:00Z" → epoch milliseconds; 0 when it cannot be parsed. */
    public static long toTimestampMillis(String iso) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(iso).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** A raw server time (seconds, milliseconds or ISO text) as a Unix seconds string. */
    public static String toUnixTimestampString(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        try {
            return String.valueOf(normalizeToSeconds(Long.parseLong(raw.trim())));
        } catch (NumberFormatException e) {
            long ms = toTimestampMillis(raw.length() > 19 ? raw.substring(0, 19) + "Z" : raw);
            return ms > 0 ? String.valueOf(ms / 1000L) : raw;
        }
    }

    /** Whole years since a birthday stored as epoch milliseconds. */
    public static int yearsSinceTimestamp(String birthday) {
        try {
            long ms = Long.parseLong(birthday);
            Calendar birth = Calendar.getInstance();
            birth.setTimeInMillis(ms);
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
            return Math.max(years, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return format(calendar.getTimeInMillis(), pattern);
    }

    public static String formatTimestamp(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long seconds) {
        return formatTimestamp(seconds * 1000L);
    }

    public static String formatTimestampInZone(long seconds, String zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date(seconds * 1000L));
    }

    public static String formatMonthDayYear(long seconds) {
        return format(seconds * 1000L, "MMM d, yyyy");
    }

    public static String formatHourMinute(long ms) {
        return format(ms, "HH:mm");
    }

    /** Chat divider time: the time alone today, with the weekday within a week, else the date. */
    public static String formatChatTimestamp(long ms) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        if (ms >= today) {
            return format(ms, "HH:mm");
        }
        if (ms >= today - 6 * DAY * 1000L) {
            return format(ms, "EEE HH:mm");
        }
        return format(ms, "MMM d, yyyy HH:mm");
    }

    public static String getWeekdayName(long time) {
        return format(normalizeToSeconds(time) * 1000L, "EEEE");
    }

    /** "just now", "5m", "3h", "2d" or the date, for a time in milliseconds. */
    public static String timeAgo(long ms) {
        long s = (System.currentTimeMillis() - ms) / 1000L;
        if (s < 60) {
            return "just now";
        } else if (s < 3600) {
            return s / 60 + "m";
        } else if (s < DAY) {
            return s / 3600 + "h";
        } else if (s < 7 * DAY) {
            return s / DAY + "d";
        }
        return format(ms, "MMM d");
    }
}
