/*
 * Presenter contract for cancelling something identified by a CommonIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface IdCancelView extends Presenter {
    void cancelById(CommonIDRequest idRequest);
}
