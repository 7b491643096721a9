/*
 * Binds a NoopCallback view to a PlaceholderUploadApi backed by a new PlaceholderUploadRepository,
 * and declares no request methods beyond those of BasePresenter.
 */
package app.presenter2;

import api.PlaceholderUploadApi;
import api.PlaceholderUploadRepository;
import app.presenter.callback.NoopCallback;
import co.lorsalin.hookup.base.BasePresenter;

/**
 * Presenter without request methods; it only holds its view and repository.
 */
public class PlaceholderPresenter2 extends BasePresenter implements PlaceholderContract2 {
    private NoopCallback view;
    private PlaceholderUploadApi api;

    public PlaceholderPresenter2(NoopCallback view) {
        this.view = view;
        this.api = new PlaceholderUploadRepository();
    }
}
