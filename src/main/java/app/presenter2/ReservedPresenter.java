/*
 * Binds a DormantCallback view to a PlaceholderRiskApi backed by a new PlaceholderRiskRepository,
 * and declares no request methods beyond those of BasePresenter.
 */
package app.presenter2;

import api.PlaceholderRiskApi;
import api.PlaceholderRiskRepository;
import app.presenter.callback.DormantCallback;
import co.lorsalin.hookup.base.BasePresenter;

/**
 * Presenter without request methods; it only holds its view and repository.
 */
public class ReservedPresenter extends BasePresenter implements ReservedContract {
    private DormantCallback view;
    private PlaceholderRiskApi api;

    public ReservedPresenter(DormantCallback view) {
        this.view = view;
        this.api = new PlaceholderRiskRepository();
    }
}
