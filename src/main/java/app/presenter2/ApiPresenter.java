/*
 * Binds an IdleCallback view to a PlaceholderApi backed by a new PlaceholderRepository, and adds
 * no request methods to those inherited from BasePresenter and BaseContract.
 */
package app.presenter2;

import api.PlaceholderApi;
import api.PlaceholderRepository;
import app.presenter.callback.IdleCallback;
import co.lorsalin.hookup.base.BasePresenter;

/**
 * Presenter without request methods; it only holds its view and repository.
 */
public class ApiPresenter extends BasePresenter implements BaseContract {
    private IdleCallback view;
    private PlaceholderApi api;

    public ApiPresenter(IdleCallback view) {
        this.view = view;
        this.api = new PlaceholderRepository();
    }
}
