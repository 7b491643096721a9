/*
 * Contract for fetching with a GetLuckyCardsRequest, implemented by LuckyCardsRepository.
 */
package api;

import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

import io.reactivex.Flowable;

public interface LuckyCardsApi {
    Flowable getLuckyCards(GetLuckyCardsRequest request);
}
