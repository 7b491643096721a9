/*
 * View of the card deck: a page of lucky cards, or the failure of that load.
 */
package cardsview;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetLuckyCardsResponse;

public interface CardsView extends BaseView {
    void onLuckyCardsLoaded(GetLuckyCardsResponse response, boolean isLoadMore);

    void onLuckyCardsFailed(int code, String msg, boolean isLoadMore);
}
