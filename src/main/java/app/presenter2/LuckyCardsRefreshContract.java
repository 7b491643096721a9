/*
 * Extends Presenter with refreshLuckyCards, which takes a GetLuckyCardsRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

/**
 * Contract for Lucky Cards Refresh operations
 */
public interface LuckyCardsRefreshContract extends Presenter {
    void refreshLuckyCards(GetLuckyCardsRequest request);
}
