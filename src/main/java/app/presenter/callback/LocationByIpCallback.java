/*
 * Two hooks both deliver a LocationByIPBean, one for a load and one for a refresh.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.LocationByIPBean;

/**
 * 基于IP定位的回调接口
 */
public interface LocationByIpCallback extends BaseView {
    void onLocationByIpLoaded(LocationByIPBean bean);

    void onLocationByIpRefreshed(LocationByIPBean bean);
}
