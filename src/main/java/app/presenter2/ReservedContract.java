package app.presenter2;

import co.lorsalin.hookup.base.Presenter;

/**
 * Contract without request methods.
 */
public interface ReservedContract extends Presenter {
}
