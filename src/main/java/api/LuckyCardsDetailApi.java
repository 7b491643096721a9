/*
 * Contract querying with a GetLuckyCardsRequest, implemented by LuckyCardsDetailRepository through
 * postQuery.
 */
package api;

import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

import io.reactivex.Flowable;

public interface LuckyCardsDetailApi {
    Flowable queryLuckyCards(GetLuckyCardsRequest request);
}
