/*
 * Source of the cards deck: one call that returns the raw response of the relation-cards request.
 */
package repository;

import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

import io.reactivex.Flowable;

public interface CardsRepository {
    Flowable getLuckyCards(GetLuckyCardsRequest request);
}
