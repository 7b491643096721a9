/*
 * Presenter contract that adds no methods beyond those of Presenter.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;

public interface EmptyApi extends Presenter {
}
