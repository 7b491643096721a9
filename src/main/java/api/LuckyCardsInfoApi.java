/*
 * Contract for fetching with a GetLuckyCardsRequest, implemented by LuckyCardsInfoRepository.
 */
package api;

import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

import io.reactivex.Flowable;

public interface LuckyCardsInfoApi {
    Flowable getLuckyCardsInfo(GetLuckyCardsRequest request);
}
