/*
 * Holds one guide page: a drawable resource id, a title and a description, fixed at construction.
 */
package co.lorsalin.hookup.entity.common;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class GuideInfoBean extends SimpleBannerInfo {
    private int resId;
    private String title;
    private String desc;

    public GuideInfoBean(int resId, String title, String desc) {
        this.resId = resId;
        this.title = title;
        this.desc = desc;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Hands the banner the boxed resId as the item to load, not a URL string.
     */
    @Override
    public Object getXBannerUrl() {
        return resId;
    }
}
