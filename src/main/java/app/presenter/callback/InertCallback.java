package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface InertCallback extends BaseView {
}
