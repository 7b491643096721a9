/*
 * Base for request objects that turns a request's own fields into string parameters by reflection.
 * getParams walks the fields declared on the concrete subclass, skips nulls and the Parcelable
 * CREATOR constant, and stringifies the rest. isTargetKey lets listed keys through only when their
 * value parses to a positive number.
 */
package co.lorsalin.hookup.entity.request;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
    /**
     * key 不为空
     * key 不为字符串 "CREATOR"
     */
    public static boolean isValidKey(String key) {
        return !TextUtils.isEmpty(key) && !"CREATOR".equals(key);
    }

    /**
     * Keys listed here are sent only when positive. While the array is empty, isTargetKey returns
     * false for every key.
     */
    public static final String[] NOT_ZERO_KEY = {
    };

    /**
     * 判断key是否在 NOT_ZERO_KEY 中（此类key的值大于0时才会提交）
     */
    public static boolean isTargetKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        final int mLimitCount = NOT_ZERO_KEY.length;
        for (int i = 0; i < mLimitCount; i++) {
            if (key.equals(NOT_ZERO_KEY[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on "timestamp".
     */
    public static boolean isTimestamp(String key) {
        return "timestamp".equals(key);
    }

    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // getDeclaredFields returns only the subclass's own fields, static ones included, and
            // no fields inherited from a superclass.
            Field[] fields = this.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    // Primitive fields are never null, so an int pageSize of 0 is sent as "0",
                    // while an unset Integer is left out.
                    if (field.get(this) == null) {
                        //跳过空值
                        continue;
                    } else {
                        //过滤Parcel类型 默认添加的
                        final String key = field.getName();
                        if (!isValidKey(key)) {
                            continue;
                        }
                        if (isTargetKey(key)) {
                            try {
                                // Example: a value of 3 becomes "3", parses to 3.0 and is kept,
                                // while 0 or -1 is dropped.
                                double n = Double.parseDouble(field.get(this) + "");
                                if (n > 0) {
                                    map.put(key, field.get(this) + "");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Values become strings by concatenation, so a List such as genders is
                            // sent in its toString form, for example "[1, 2]".
                            map.put(field.getName(), field.get(this) + "");
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure ends the loop, and the fields added before it are still
            // returned.
            e.printStackTrace();
        }
        return map;
    }
}
