/*
 * Splits a ", "-separated address into city, region and country, and joins those fields back into
 * display strings. createAddress picks the split by part count and can copy the same text into
 * several fields, so getAddress may repeat a part.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

/**
 * 地址实体类
 * 地址数据格式：
 * 1city, 2region(state), 3country
 * 1：city, 2：state,region, 3：country,
 */

public class AddressBean {
    private String city;          // 城市
    private String region;        // 区域（州）
    private String country;       // 国家

    /**
     * Null or empty input returns a bean with all fields null; any other input sets all three,
     * with empty strings for parts not found.
     */
    public static AddressBean createAddress(String address) {
        AddressBean addressBean = new AddressBean();
        if (!TextUtils.isEmpty(address)) {
            String[] addressArr = address.split(", ");
            String city = "";
            String region = "";
            String country = "";
            // Example: "Austin, Texas, USA" gives city Austin, region Texas, country USA.
            if (addressArr.length == 3) {
                city = addressArr[0];
                region = addressArr[1];
                country = addressArr[2];
            } else if (addressArr.length == 2) {
                city = addressArr[0];
                region = addressArr[1];
                country = region;
            } else if (addressArr.length == 1) {
                country = addressArr[0];
                region = country;
            } else if (addressArr.length > 3) {
                country = addressArr[addressArr.length - 1];
                city = addressArr[addressArr.length - 2];
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < addressArr.length - 2; i++) {
                    String item = addressArr[i];
                    if (!TextUtils.isEmpty(item)) {
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(", ");
                        }
                        sb.append(item);
                    }
                }
                region = sb.toString();
            }
            addressBean.setCity(city);
            addressBean.setRegion(region);
            addressBean.setCountry(country);
        }
        return addressBean;
    }

    /**
     * Each non-empty field is trimmed; city and region are each followed by ", ", so a bean
     * without a country ends in a trailing separator.
     */
    public String getAddress() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            sb.append(city.trim());
            sb.append(", ");
        }
        if (!TextUtils.isEmpty(region)) {
            sb.append(region.trim());
            sb.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            sb.append(country.trim());
        }
        return sb.toString();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** 获取区域和国家的名称 */
    public String getRegionAndCountry() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(region)) {
            sb.append(region.trim());
        }
        if (!TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(", ");
            }
            sb.append(country.trim());
        }
        return sb.toString();
    }
}
