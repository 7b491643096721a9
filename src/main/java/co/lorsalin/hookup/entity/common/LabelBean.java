/*
 * Models a display label paired with a string value, with static lookups over lists of them and
 * Parcelable support. The parcel holds label then value, and writeToParcel and the Parcel
 * constructor must keep that same order.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class LabelBean implements Parcelable {

    private String label;
    private String value;

    public LabelBean() {
    }

    /**
     * Scans the list in order and returns the first non-null entry whose value equals the given
     * one, so duplicates resolve to the earliest. An empty value, a null list or no match gives
     * null.
     */
    public static LabelBean getLabelBeanByValue(List<LabelBean> list, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (list == null) {
            return null;
        }

        for (LabelBean bean : list) {
            if (bean != null && value.equals(bean.getValue())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * True when the value is "0", whatever the list holds, or when it equals the value of the
     * list's final element. An empty value, empty list or null final element gives false.
     */
    public static boolean isLast(List<LabelBean> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            if ("0".equals(value)) {
                return true;
            } else {
                // 如果列表为空, 返回false
                if (list != null && list.size() > 0) {
                    LabelBean bean = list.get(list.size() - 1);
                    if (bean != null && value.equals(bean.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Falls back to 0 when value is null or not a base-10 integer, e.g. "12" gives 12 but "1a"
     * gives 0, so a result of 0 is ambiguous.
     */
    public int getIntValue() {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intValue;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    protected LabelBean(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<LabelBean> CREATOR = new Parcelable.Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };
}
