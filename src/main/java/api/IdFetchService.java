/*
 * Declares an id-keyed fetch that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

import io.reactivex.Flowable;

public interface IdFetchService {


    Flowable fetchById(CommonIDRequest requestFlow);
}
