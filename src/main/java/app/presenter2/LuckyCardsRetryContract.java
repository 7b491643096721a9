/*
 * Extends Presenter with one operation, retryLuckyCards, which takes a GetLuckyCardsRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

/**
 * Contract for Lucky Cards Retry operations
 */
public interface LuckyCardsRetryContract extends Presenter {
    void retryLuckyCards(GetLuckyCardsRequest request);
}
