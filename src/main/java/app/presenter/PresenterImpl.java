/*
 * Presenter that keeps the given DataSource and creates its own RepositoryImpl; it adds no
 * operations beyond BasePresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;

import app.model.Repository;
import app.model.RepositoryImpl;

import app.source.DataSource;

public class PresenterImpl extends BasePresenter implements PresenterContract {

    private DataSource dataSource;
    private Repository repository;

    public PresenterImpl(DataSource dataSource) {
        this.dataSource = dataSource;
        this.repository = new RepositoryImpl();
    }
}
