/*
 * Success delivers one page as a raw ArrayList with its PageBean; failure gives a code and
 * message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;

import java.util.ArrayList;

public interface PagedResultCallback extends BaseView {
    void onPageLoaded(ArrayList dataList, PageBean page);
    void onRequestError5(int errorCode, String errorMessage);
}
