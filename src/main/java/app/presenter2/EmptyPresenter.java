/*
 * Presenter with no operations of its own; the constructor only stores an InertCallback view and
 * creates an ApiMarkerImpl.
 */
package app.presenter2;

import api.ApiMarker;
import api.ApiMarkerImpl;
import app.presenter.callback.InertCallback;
import co.lorsalin.hookup.base.BasePresenter;

public class EmptyPresenter extends BasePresenter implements EmptyApi {

    private InertCallback view;
    private ApiMarker api;

    public EmptyPresenter(InertCallback view) {
        this.view = view;
        api = new ApiMarkerImpl();
    }
}
