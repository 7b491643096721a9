/*
 * Extends Presenter with sendLike, which takes a LikeRequest and a retry flag.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LikeRequest;

/**
 * Contract for Like operations
 */
public interface LikeContract extends Presenter {
    void sendLike(LikeRequest request, boolean isRetry);
}
