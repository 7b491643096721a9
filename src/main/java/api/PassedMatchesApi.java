/*
 * Declares searchPassedMatches, which takes a GetPassedMatchesListRequest and returns a raw
 * Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;

import io.reactivex.Flowable;

public interface PassedMatchesApi {
    Flowable searchPassedMatches(GetPassedMatchesListRequest request);
}
