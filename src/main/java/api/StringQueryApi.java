/*
 * Contract fetching by a plain string id, without a request object.
 */
package api;

import io.reactivex.Flowable;

public interface StringQueryApi {
    Flowable fetchByString(String id);
}
