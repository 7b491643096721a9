/*
 * Success delivers a page as a raw ArrayList with its PageBean and the GetRelationsListRequest.
 * Failure gives a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import java.util.ArrayList;

public interface RelationsListCallback extends BaseView {
    void onRelationsListLoaded(ArrayList dataList, PageBean page, GetRelationsListRequest request);
    void onRelationsListError(int errorCode, String errorMessage);
}
