/*
 * Success delivers the AddMediaResponse and failure an error code and message. Both outcomes also
 * carry the AddMediaWithPathRequest.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;
import co.lorsalin.hookup.entity.response.AddMediaResponse;

public interface AddMediaCallback extends BaseView {
    void onAddMediaSucceeded(AddMediaResponse response, AddMediaWithPathRequest request);
    void onAddMediaFailed(int errorCode, String errorMessage, AddMediaWithPathRequest request);
}
