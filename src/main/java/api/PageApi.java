/*
 * Contract fetching a page of results with a PageRequest, as a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.PageRequest;

import io.reactivex.Flowable;

public interface PageApi {
    Flowable fetchPage(PageRequest request);
}
