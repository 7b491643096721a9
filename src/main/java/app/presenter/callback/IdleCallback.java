/*
 * Declares no methods of its own, adding nothing beyond what BaseView declares.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

public interface IdleCallback extends BaseView {
}
