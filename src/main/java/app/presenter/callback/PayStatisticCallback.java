/*
 * Either a PayStatisticResponse arrives, or onEmpty is called; no error code is passed.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.PayStatisticResponse;

public interface PayStatisticCallback extends BaseView {
    void onPayStatisticLoaded(PayStatisticResponse response);

    void onEmpty();
}
