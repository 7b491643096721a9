/*
 * Extends Presenter with one operation, fetchLuckyCards, which takes a GetLuckyCardsRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

/**
 * Contract for Lucky Cards operations
 */
public interface LuckyCardsContract extends Presenter {
    void fetchLuckyCards(GetLuckyCardsRequest request);
}
