/*
 * Presenter contract for submitting a CommonUIDRequest; UidActionPresenter implements it.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UidActionView extends Presenter {
    void submitUid(CommonUIDRequest uidRequest);
}
