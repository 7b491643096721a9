/*
 * Splits a comma-separated place string into city, region and country, and joins those parts back
 * into display strings. createAddress is the parser, while getAddress and getRegionAndCountry are
 * formatters that trim each part before joining.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

public class PositionInfoBean {

    private String city;
    private String country;
    private String region;

    public PositionInfoBean() {
    }

    // 按 ", " 拆分地址, 得到城市, 区域, 国家
    public static PositionInfoBean createAddress(String address) {
        String c = "";
        String r = "";
        String cr = "";

        PositionInfoBean bean = new PositionInfoBean();
        // A null or empty address returns a bean whose fields stay null. Any other input sets all
        // three fields, using "" where a part is missing; for example ", " splits into no parts
        // and gives three empty strings.
        if (!TextUtils.isEmpty(address)) {
            String[] array = address.split(", ");
            int length = array.length;
            // With three parts, "A, B, C" gives city A, region B and country C. Two parts put
            // the second part in both region and country. One part fills only region and country.
            if (length == 3) {
                c = array[0];
                r = array[1];
                cr = array[2];
            } else if (length == 2) {
                c = array[0];
                r = array[1];
                cr = array[1];
            } else if (length == 1) {
                r = array[0];
                cr = array[0];
            } else if (length > 3) {
                cr = array[length - 1];
                c = array[length - 2];
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < length - 2; i++) {
                    String s = array[i];
                    if (!TextUtils.isEmpty(s)) {
                        if (!TextUtils.isEmpty(buffer.toString())) {
                            buffer.append(", ");
                        }
                        buffer.append(s);
                    }
                }
                r = buffer.toString();
            }
            bean.setCity(c);
            bean.setRegion(r);
            bean.setCountry(cr);
        }

        return bean;
    }

    /**
     * Appends ", " after city and after region whenever each is non-empty, so when country is
     * empty the result ends with ", ".
     */
    public String getAddress() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            buffer.append(city.trim());
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(region)) {
            buffer.append(region.trim());
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            buffer.append(country.trim());
        }
        return buffer.toString();
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Inserts ", " only between two non-empty parts, so a lone region or a lone country comes back
     * with no separator.
     */
    public String getRegionAndCountry() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(region)) {
            buffer.append(region.trim());
        }
        if (!TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append(", ");
            }
            buffer.append(country.trim());
        }
        return buffer.toString();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
