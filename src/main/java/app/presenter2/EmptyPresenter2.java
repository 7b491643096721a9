/*
 * Binds a PassiveCallback view to a PlaceholderRequestApi backed by a new
 * PlaceholderRequestRepository, and declares no request methods beyond those of BasePresenter.
 */
package app.presenter2;

import api.PlaceholderRequestApi;
import api.PlaceholderRequestRepository;
import app.presenter.callback.PassiveCallback;
import co.lorsalin.hookup.base.BasePresenter;

/**
 * Presenter without request methods; it only holds its view and repository.
 */
public class EmptyPresenter2 extends BasePresenter implements EmptyContract {
    private PassiveCallback view;
    private PlaceholderRequestApi api;

    public EmptyPresenter2(PassiveCallback view) {
        this.view = view;
        this.api = new PlaceholderRequestRepository();
    }
}
