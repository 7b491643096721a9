// Stand-in for XBanner's SimpleBannerInfo: the base class banner models extend.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {}
