/*
 * Contract that adds no methods beyond Presenter.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;

public interface BaseContract extends Presenter {

}
