/*
 * Presenter contract for requesting a timestamp with a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface TimestampView extends Presenter {
    void fetchTimestamp(BaseRequest baseRequest);
}
