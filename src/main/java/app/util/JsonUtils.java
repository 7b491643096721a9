/*
 * Tells whether a response text is a JSON object or array.
 */
package app.util;

import com.google.gson.JsonParser;

public abstract class JsonUtils {

    public static boolean isJsonString(String text) {
        if (text == null) {
            return false;
        }
        try {
            String t = text.trim();
            return (t.startsWith("{") || t.startsWith("[")) && JsonParser.parseString(t) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
