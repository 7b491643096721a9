/*
 * Declares a fetch keyed by a cid that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonCIDRequest;

import io.reactivex.Flowable;

public interface CidRequestService {


    Flowable fetchByCid(CommonCIDRequest requestFlow);
}
