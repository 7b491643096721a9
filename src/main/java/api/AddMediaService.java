/*
 * Declares adding media from a path-carrying request, returning a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;

import io.reactivex.Flowable;

public interface AddMediaService {

    Flowable addMedia(AddMediaWithPathRequest request);
}
