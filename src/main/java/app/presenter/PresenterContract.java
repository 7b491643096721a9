/*
 * Presenter contract that adds nothing to the base Presenter type.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;

public interface PresenterContract extends Presenter {
}
