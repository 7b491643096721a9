/*
 * Presenter of blocking a user.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BlockRequest;

public interface BlockContract extends Presenter {
    void block(BlockRequest request);
}
