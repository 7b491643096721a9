/*
 * Success delivers the LocationAddOrEditRequest together with the CommonIdResponse. Failure passes
 * only an integer error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.response.CommonIdResponse;

public interface LocationSaveCallback extends BaseView {
    void onLocationSaved(LocationAddOrEditRequest request, CommonIdResponse response);
    void onLocationSaveFailed(int errorCode, String errorMessage);
}
