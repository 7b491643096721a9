/*
 * Presenter contract for submitting a CommonUIDRequest to its service.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface CommonUidContract extends Presenter {
    void submitCommonUid(CommonUIDRequest request);
}
