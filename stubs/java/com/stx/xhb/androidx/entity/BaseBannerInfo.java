// Stand-in for XBanner's BaseBannerInfo: a banner model with its image.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();
}
