/*
 * Converts heights between centimetres and inches, parses and formats height strings, and joins or
 * splits lists of Integer ids. AppGlobal.isHeightInFeet() chooses between feet-and-inches and
 * centimetre display, and the feet-and-inches parser relies on DistanceUtils.feetToInches.
 */
package app.util;

import android.text.TextUtils;

import co.lorsalin.hookup.app.AppGlobal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MeasureUtils {
    public static int cmToInches(int cm) {
        if (cm > 0) {
            // Rounds to the nearest inch: 180 cm gives 70.87, so 71; zero and negatives give 0.
            return Math.round(cm / 2.54F);
        }
        return 0;
    }

    public static double parseDoubleOr(String value, double defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Any parse failure, such as "abc", leaves the default untouched.
            defaultValue = Double.parseDouble(value);
            return defaultValue;
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return defaultValue;
    }

    public static int parseHeightToInches(String height) {
        if (TextUtils.isEmpty(height)) {
            return 0;
        }
        // Only strings containing "cm" or a double quote are recognised; anything else gives 0.
        if ((!height.contains("cm")) && (!height.contains("\""))) {
            return 0;
        }
        if (height.contains("cm")) {
            return cmToInches(Integer.parseInt(height.replace("cm", "")));
        }
        // Both markers become "_": 5'11" turns into "5_11_", splits into "5" and "11", and gives
        // 60 + 11 = 71.
        height = height.replace("'", "_").replace("\"", "_");
        if (!TextUtils.isEmpty(height)) {
            String[] parts = height.split("_");
            if (parts.length > 1) {
                String feet = parts[0];
                String inches = parts[1];
                try {
                    int total = DistanceUtils.feetToInches(Integer.valueOf(feet).intValue());
                    total += Integer.valueOf(inches).intValue();
                    return total;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        return 0;
    }

    public static int inchesToCm(int inches) {
        if (inches > 0) {
            // Truncates rather than rounds: 71 inches gives 180.34, then 180.
            return (int) (inches * 2.54F);
        }
        return 0;
    }

    public static String formatHeight(int inches) {
        if (inches > 0) {
            if (AppGlobal.isHeightInFeet()) {
                // 71 inches prints as 5'11".
                return inches / 12 + "'" + inches % 12 + "\"";
            }
            return inchesToCm(inches) + "cm";
        }
        return "";
    }

    public static String formatHeightBySetting(int inches) {
        if (inches > 0) {
            if (AppGlobal.isHeightInFeet()) {
                return inches / 12 + "'" + inches % 12 + "\"";
            }
            int userHeightCm = AppGlobal.getUserHeightCm();
            int convertedCm = inchesToCm(inches);
            int heightCm = userHeightCm;
            // A positive stored centimetre height wins over the argument; only when none is set is
            // inches converted.
            if (userHeightCm <= 0) {
                heightCm = convertedCm;
            }
            return heightCm + "cm";
        }
        return "";
    }

    public static String joinIds(List list) {
        return joinWithSeparator(list, "_");
    }

    public static String joinWithSeparator(List list, String separator) {
        if (list != null) {
            StringBuffer buffer = new StringBuffer();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Integer value = (Integer) iterator.next();
                if (value != null) {
                    // The separator goes in only after something was appended, so [3, null, 7]
                    // joins to "3_7".
                    if (!TextUtils.isEmpty(buffer.toString())) {
                        buffer.append(separator);
                    }
                    buffer.append(value);
                }
            }
            return buffer.toString();
        }
        return "";
    }

    public static List splitIds(String text) {
        return splitWithSeparator(text, "_");
    }

    public static List splitWithSeparator(String text, String separator) {
        if (!TextUtils.isEmpty(text)) {
            // String.split treats separator as a regular expression and drops trailing empty
            // parts; non-integer parts are skipped, so "3_x_7" gives [3, 7].
            String[] parts = text.split(separator);
            List result = new ArrayList();
            int i = 0;
            int count = parts.length;
            while (i < count) {
                String part = parts[i];
                try {
                    Integer value = Integer.valueOf(part);
                    result.add(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                i += 1;
            }
            return result;
        }
        // Empty or null text gives null, not an empty list.
        return null;
    }
}
