/*
 * Presenter that keeps the given view and creates its own RepositoryImpl; it adds no operations
 * beyond BasePresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.base.BaseView;

import app.model.Repository;
import app.model.RepositoryImpl;

public class PresenterImpl extends BasePresenter implements PresenterContract {

    private BaseView view;
    private Repository repository;

    public PresenterImpl(BaseView view) {
        this.view = view;
        this.repository = new RepositoryImpl();
    }
}
