/*
 * Success delivers a raw List with no page information; failure gives a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;

import java.util.List;

public interface ListCallback extends BaseView {
    void onListLoaded(List list);
    void onFetchSessionsFailed(int errorCode, String errorMessage);
}
