/*
 * Presenter contract for submitting a CommonIDRequest; IdActionPresenter implements it.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface IdActionView extends Presenter {
    void submitId(CommonIDRequest idRequest);
}
