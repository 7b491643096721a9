/*
 * Presenter of the boost limit check.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

public interface BoostCheckContract extends Presenter {
    void checkAgain(BoostCheckAgainRequest request);
}
