/*
 * View handed to ChatPresenter.
 */
package app.api;

import co.lorsalin.hookup.base.BaseView;

public interface ChatApi extends BaseView {
}
