package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;

/**
 * 仅包含成功回调的配置回调接口。
 */
public interface ConfigurationsOnlyCallback extends BaseView {
    /*success*/
    void onConfigurationsLoaded(ConfigurationsBean bean);
}
