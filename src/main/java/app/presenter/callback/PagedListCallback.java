/*
 * Success delivers one page as a raw ArrayList with its PageBean, so implementers cast the
 * elements.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;

import java.util.ArrayList;

public interface PagedListCallback extends BaseView {
    void onPageLoaded(ArrayList dataList, PageBean page);
    void onPassedMatchesListFailure(int errorCode, String errorMessage);
}
