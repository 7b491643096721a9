/*
 * Success delivers a raw ArrayList page with its PageBean; failure gives an error code and
 * message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PageBean;

import java.util.ArrayList;

public interface PagedItemsCallback extends BaseView {
    void onRelationBadgesLoaded(ArrayList dataList, PageBean page);
    void onRelationBadgesFailed(int errorCode, String errorMessage);
}
