/*
 * Presenter of a card flip.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.FlipRequest;

public interface FlipContract extends Presenter {
    void flip(FlipRequest request);
}
