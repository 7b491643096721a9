/*
 * Presenter contract for removing an item identified by a CommonIDRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface IdRemoveView extends Presenter {
    void removeById(CommonIDRequest request);
}
